// Stand-in for the suite's GUI toolkit: a combo box that reports a new selection as a toolkit action.
package com.peldato.gui;

import java.awt.event.ItemEvent;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

import com.peldato.gui.event.GuiAction;
import com.peldato.gui.event.GuiActionId;
import com.peldato.gui.event.GuiActionListener;
import com.peldato.gui.model.MultiValueModel;

public class GuiComboBox extends JComboBox<Object>
{
	private static final long serialVersionUID = 1L;
	public static final GuiActionId SELECTION_ACTION = new GuiActionId(3);

	public GuiComboBox()
	{
		super();
	}

	/** The listener gets an action of this id each time an item becomes selected. */
	public void createAddAction(GuiActionId actionId, GuiActionListener listener)
	{
		final GuiAction action = new GuiAction(actionId);
		addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.SELECTED && getSelectedItem() != null)
			{
				listener.doAction(action);
			}
		});
	}

	@SuppressWarnings("unchecked")
	public void setModel(MultiValueModel<?> model)
	{
		super.setModel((ComboBoxModel<Object>) (ComboBoxModel<?>) model);
	}

	public Object getSelectedValue()
	{
		return getSelectedItem();
	}
}
