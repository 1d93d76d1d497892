// Stand-in for the suite's GUI toolkit: a combo box of any objects (the flag makes it editable).
package com.peldato.gui.util.swing;

import javax.swing.JComboBox;

public class EWComboBox extends JComboBox<Object>
{
	private static final long serialVersionUID = 1L;

	public EWComboBox(boolean editable)
	{
		setEditable(editable);
	}
}
