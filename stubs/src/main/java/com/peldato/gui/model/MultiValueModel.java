// Stand-in for the suite's GUI toolkit: a combo box model over an array of values.
package com.peldato.gui.model;

import javax.swing.DefaultComboBoxModel;

public class MultiValueModel<T> extends DefaultComboBoxModel<T>
{
	private static final long serialVersionUID = 1L;

	public MultiValueModel(T[] values)
	{
		super(values);
		// nothing selected at first, so choosing the first value is a selection change too
		setSelectedItem(null);
	}
}
