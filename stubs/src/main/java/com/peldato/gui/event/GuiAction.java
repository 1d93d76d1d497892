// Stand-in for the suite's GUI toolkit: an action of one id; bound to a dialog, triggering it closes the dialog with this action.
package com.peldato.gui.event;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.peldato.gui.dialog.GuiDialog;
import com.peldato.resource.ResourcePool;

public class GuiAction extends AbstractAction
{
	private static final long serialVersionUID = 1L;
	private final GuiActionId actionId;
	private final GuiDialog dialog;

	public GuiAction(GuiActionId actionId)
	{
		this(actionId, null);
	}

	public GuiAction(GuiActionId actionId, GuiDialog dialog)
	{
		super(ResourcePool.getInstance().getString(actionId.getResourceId()));
		this.actionId = actionId;
		this.dialog = dialog;
	}

	public GuiActionId getActionId()
	{
		return actionId;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (dialog != null)
		{
			dialog.setExitValue(this);
			dialog.dispose();
		}
	}

	/** Equal to its own id and to any action of the same id. */
	@Override
	public boolean equals(Object o)
	{
		return o == this || o == actionId || (o instanceof GuiAction && ((GuiAction) o).actionId == actionId);
	}

	@Override
	public int hashCode()
	{
		return actionId.hashCode();
	}
}
