// Stand-in for the suite's GUI toolkit: a check box that hands its actions to its listeners when the user clicks it.
package com.peldato.gui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;

import com.peldato.gui.event.GuiAction;
import com.peldato.gui.event.GuiActionId;
import com.peldato.gui.event.GuiActionListener;
import com.peldato.resource.ResourcePool;

public class GuiCheckBox extends JCheckBox
{
	private static final long serialVersionUID = 1L;
	public static final GuiActionId SELECT_ACTION = GuiButton.SELECT_ACTION;

	private final List<GuiAction> actions = new ArrayList<GuiAction>();
	private final List<GuiActionListener> listeners = new ArrayList<GuiActionListener>();

	public GuiCheckBox(int textResId)
	{
		super(ResourcePool.getInstance().getString(textResId));
		// fired by user clicks only, not by setSelected
		addActionListener(e -> {
			for (GuiAction action : actions)
			{
				for (GuiActionListener l : listeners)
				{
					l.doAction(action);
				}
			}
		});
	}

	public void addAction(GuiAction action)
	{
		actions.add(action);
	}

	public void addGuiActionListener(GuiActionListener listener)
	{
		listeners.add(listener);
	}
}
