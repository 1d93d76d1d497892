// Stand-in for the suite's GUI toolkit: a panel with BorderLayout and the resource pool at hand.
package com.peldato.gui.layout;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import com.peldato.resource.ResourcePool;

public class GuiBorderPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	protected ResourcePool resPool = ResourcePool.getInstance();

	public GuiBorderPanel()
	{
		super(new BorderLayout());
	}
}
