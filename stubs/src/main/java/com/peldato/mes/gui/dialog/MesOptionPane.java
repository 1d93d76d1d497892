// Stand-in for the suite's option pane: modal warning and information messages with texts from the resource pool.
package com.peldato.mes.gui.dialog;

import java.awt.Frame;

import javax.swing.JOptionPane;

import com.peldato.resource.ResourcePool;
import com.peldato.resource.ResourceString;

public class MesOptionPane
{
	public static void showWarnDialog(Frame owner, int titleResId, ResourceString message)
	{
		JOptionPane.showMessageDialog(owner, message.toString(), ResourcePool.getInstance().getString(titleResId), JOptionPane.WARNING_MESSAGE);
	}

	public static void showInfoDialog(Frame owner, int msgResId)
	{
		JOptionPane.showMessageDialog(owner, ResourcePool.getInstance().getString(msgResId), "", JOptionPane.INFORMATION_MESSAGE);
	}
}
