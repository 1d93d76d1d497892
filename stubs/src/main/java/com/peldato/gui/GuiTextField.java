// Stand-in for the suite's GUI toolkit: a text field whose value is its text.
package com.peldato.gui;

import javax.swing.JTextField;

public class GuiTextField extends JTextField implements GuiValueField
{
	private static final long serialVersionUID = 1L;

	public GuiTextField()
	{
		super(10);
	}

	public void setValue(String value)
	{
		setText(value == null ? "" : value);
	}

	@Override
	public String getValue()
	{
		return getText();
	}
}
