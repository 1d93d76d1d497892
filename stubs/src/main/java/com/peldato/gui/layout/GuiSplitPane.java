// Stand-in for the suite's GUI toolkit: a vertical split pane that keeps a proportional divider set before it has a size.
package com.peldato.gui.layout;

import javax.swing.JSplitPane;
import javax.swing.UIManager;

import com.peldato.gui.event.GuiAction;
import com.peldato.gui.event.GuiActionListener;
import com.peldato.resource.ResourcePool;

public class GuiSplitPane extends JSplitPane implements GuiActionListener
{
	private static final long serialVersionUID = 1L;
	protected ResourcePool resPool = ResourcePool.getInstance();
	private double pendingLocation = -1;

	public GuiSplitPane()
	{
		super(VERTICAL_SPLIT);
	}

	public void setDividerVisible(boolean visible)
	{
		setDividerSize(visible ? UIManager.getInt("SplitPane.dividerSize") : 0);
	}

	@Override
	public void setDividerLocation(double location)
	{
		setResizeWeight(location);
		if (getHeight() > 0)
		{
			super.setDividerLocation(location);
		}
		else
		{
			pendingLocation = location;
		}
	}

	@Override
	public void doLayout()
	{
		if (pendingLocation >= 0 && getHeight() > 0)
		{
			double location = pendingLocation;
			pendingLocation = -1;
			super.setDividerLocation(location);
		}
		super.doLayout();
	}

	@Override
	public void doAction(GuiAction action)
	{
	}
}
