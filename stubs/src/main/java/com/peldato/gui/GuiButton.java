// Stand-in for the suite's GUI toolkit: a button that hands its actions to its action listeners on a click.
package com.peldato.gui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import com.peldato.gui.event.GuiAction;
import com.peldato.gui.event.GuiActionId;
import com.peldato.gui.event.GuiActionListener;
import com.peldato.resource.ResourcePool;

public class GuiButton extends JButton
{
	private static final long serialVersionUID = 1L;
	public static final GuiActionId OK_ACTION_ID = new GuiActionId(1);
	public static final GuiActionId CANCEL_ACTION_ID = new GuiActionId(2);
	public static final GuiActionId SELECT_ACTION = new GuiActionId(3);
	public static final GuiActionId CLOSE_ACTION_ID = new GuiActionId(69937);
	public static final GuiActionId LOAD_ACTION = new GuiActionId(70227);

	private final List<GuiAction> actions = new ArrayList<GuiAction>();
	private final List<GuiActionListener> listeners = new ArrayList<GuiActionListener>();

	public GuiButton(int textResId)
	{
		super(ResourcePool.getInstance().getString(textResId));
		addActionListener(e -> {
			for (GuiAction action : new ArrayList<GuiAction>(actions))
			{
				action.actionPerformed(e);
				for (GuiActionListener l : new ArrayList<GuiActionListener>(listeners))
				{
					l.doAction(action);
				}
			}
		});
	}

	public GuiButton(GuiActionId actionId)
	{
		this(new GuiAction(actionId));
	}

	public GuiButton(GuiAction action)
	{
		this(action.getActionId().getResourceId());
		addAction(action);
	}

	public void setIconId(int iconId)
	{
		setIcon(ResourcePool.getInstance().getImageIcon(iconId));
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
