// Stand-in for the suite's GUI toolkit: a menu item that adds itself to a popup menu and sends its command to a listener.
package com.peldato.gui.util.swing;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class EWMenuItem extends JMenuItem
{
	private static final long serialVersionUID = 1L;

	public EWMenuItem(String text, String command, ActionListener listener, JPopupMenu popup)
	{
		super(text);
		setActionCommand(command);
		addActionListener(listener);
		popup.add(this);
	}
}
