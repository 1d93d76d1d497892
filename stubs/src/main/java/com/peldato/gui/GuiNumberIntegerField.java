// Stand-in for the suite's GUI toolkit: an integer input field (value null when empty or not a number).
package com.peldato.gui;

import java.awt.Color;

import javax.swing.JTextField;
import javax.swing.UIManager;

public class GuiNumberIntegerField extends JTextField
{
	private static final long serialVersionUID = 1L;

	public GuiNumberIntegerField()
	{
		super(5);
	}

	public void setNumber(Integer number)
	{
		setText(number == null ? "" : number.toString());
	}

	/** A mandatory field is tinted. */
	public void setMandatory(boolean mandatory)
	{
		setBackground(mandatory ? new Color(255, 255, 200) : UIManager.getColor("TextField.background"));
	}

	public Integer getValue()
	{
		try
		{
			return Integer.valueOf(getText().trim());
		}
		catch (NumberFormatException ex)
		{
			return null;
		}
	}
}
