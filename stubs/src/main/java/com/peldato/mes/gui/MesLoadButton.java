// Stand-in for the suite's load button: a toolkit button whose click delivers the load action.
package com.peldato.mes.gui;

import com.peldato.gui.GuiButton;

public class MesLoadButton extends GuiButton
{
	private static final long serialVersionUID = 1L;

	public MesLoadButton()
	{
		super(GuiButton.LOAD_ACTION);
	}
}
