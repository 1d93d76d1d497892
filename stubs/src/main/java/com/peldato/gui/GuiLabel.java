// Stand-in for the suite's GUI toolkit: a label with the text of a text id (0 = empty).
package com.peldato.gui;

import javax.swing.JLabel;

import com.peldato.resource.ResourcePool;

public class GuiLabel extends JLabel
{
	private static final long serialVersionUID = 1L;

	public GuiLabel(int textResId)
	{
		super(textResId == 0 ? "" : ResourcePool.getInstance().getString(textResId));
	}
}
