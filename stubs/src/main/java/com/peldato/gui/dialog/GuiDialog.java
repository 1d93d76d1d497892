// Stand-in for the suite's GUI toolkit: a modal dialog with action buttons and an exit value that is never null.
package com.peldato.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.peldato.gui.GuiButton;
import com.peldato.gui.event.GuiAction;
import com.peldato.gui.event.GuiActionId;
import com.peldato.mes.gui.MesContext;
import com.peldato.resource.ResourcePool;

public class GuiDialog extends JDialog
{
	private static final long serialVersionUID = 1L;
	/** Exit value of a dialog closed without any of its buttons. */
	private static final GuiActionId CLOSED_ID = new GuiActionId(0);
	private GuiAction exitValue = new GuiAction(CLOSED_ID);
	private JPanel pnButtons;

	public GuiDialog()
	{
		this(MesContext.instance().getFrame());
	}

	public GuiDialog(Component owner)
	{
		super(owner == null || owner instanceof Window ? (Window) owner : SwingUtilities.getWindowAncestor(owner));
		setModal(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	public void setTitleText(int resId)
	{
		setTitle(ResourcePool.getInstance().getString(resId));
	}

	/** Adds a button that closes the dialog with an action of this id. */
	public void addButton(GuiActionId actionId)
	{
		if (pnButtons == null)
		{
			pnButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(pnButtons, BorderLayout.SOUTH);
		}
		pnButtons.add(new GuiButton(new GuiAction(actionId, this)));
	}

	/** Both show() and setVisible(true) come here: centres the dialog and blocks while it is open. */
	@Override
	@Deprecated
	public void show()
	{
		exitValue = new GuiAction(CLOSED_ID);
		setLocationRelativeTo(getOwner());
		super.show();
	}

	public GuiAction getExitValue()
	{
		return exitValue;
	}

	public void setExitValue(GuiAction exitValue)
	{
		this.exitValue = exitValue;
	}
}
