// Stand-in for the suite's GUI toolkit: a text field for values of a given type (the caller parses the text).
package com.peldato.gui.util.swing;

import javax.swing.JTextField;

public class EWTextField extends JTextField
{
	private static final long serialVersionUID = 1L;

	public EWTextField(boolean mandatory, Class<?> valueClass)
	{
		super(10);
		if (Number.class.isAssignableFrom(valueClass))
		{
			setHorizontalAlignment(RIGHT);
		}
	}
}
