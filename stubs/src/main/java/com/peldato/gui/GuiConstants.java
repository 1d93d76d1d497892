// Stand-in for the suite's GUI toolkit: shared colours.
package com.peldato.gui;

import java.awt.Color;

public class GuiConstants
{
	public static final SelectionColor COLOR_GREEN = new SelectionColor(new Color(200, 240, 200), new Color(130, 200, 130));

	/** A background colour with its own colour for selected cells. */
	public static class SelectionColor extends Color
	{
		private static final long serialVersionUID = 1L;
		private final Color selectionColor;

		public SelectionColor(Color color, Color selectionColor)
		{
			super(color.getRGB());
			this.selectionColor = selectionColor;
		}

		public Color getSelectionColor()
		{
			return selectionColor;
		}
	}
}
