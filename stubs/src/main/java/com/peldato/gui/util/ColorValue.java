// Stand-in for the suite's GUI toolkit: a table cell value drawn on a background colour.
package com.peldato.gui.util;

import java.awt.Color;

public class ColorValue
{
	private final Color background;
	private final Color selectedBackground;
	private Object value;

	public ColorValue(Color background, Color selectedBackground)
	{
		this.background = background;
		this.selectedBackground = selectedBackground;
	}

	public Color getBackground()
	{
		return background;
	}

	public Color getSelectedBackground()
	{
		return selectedBackground;
	}

	public Object getValue()
	{
		return value;
	}

	public void setValue(Object value)
	{
		this.value = value;
	}

	@Override
	public String toString()
	{
		return value == null ? "" : value.toString();
	}
}
