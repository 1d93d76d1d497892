// Stand-in for the suite's GUI toolkit: grid bag constraints of one cell, with chained setters.
package com.peldato.gui.layout;

import java.awt.GridBagConstraints;
import java.awt.Insets;

public class GuiGridBagConstraints extends GridBagConstraints
{
	private static final long serialVersionUID = 1L;

	public GuiGridBagConstraints(int x, int y)
	{
		super(x, y, 1, 1, 0.0, 0.0, WEST, NONE, new Insets(2, 3, 2, 3), 0, 0);
	}

	public GuiGridBagConstraints span(int width, int height)
	{
		gridwidth = width;
		gridheight = height;
		return this;
	}

	public GuiGridBagConstraints weight(double x, double y)
	{
		weightx = x;
		weighty = y;
		return this;
	}
}
