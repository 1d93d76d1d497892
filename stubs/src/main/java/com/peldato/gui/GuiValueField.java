// Stand-in for the suite's GUI toolkit: an input field with a typed value.
package com.peldato.gui;

public interface GuiValueField
{
	boolean isEditable();

	Object getValue();

	void setText(String text);

	String getText();
}
