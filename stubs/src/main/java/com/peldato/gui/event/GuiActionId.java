// Stand-in for the suite's GUI toolkit: the identity of an action, carrying the text id of its caption.
package com.peldato.gui.event;

public class GuiActionId
{
	private final int resId;

	public GuiActionId(int resId)
	{
		this.resId = resId;
	}

	public int getResourceId()
	{
		return resId;
	}
}
