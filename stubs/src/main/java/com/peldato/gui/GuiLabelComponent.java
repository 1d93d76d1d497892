// Stand-in for the suite's GUI toolkit: an input field with its caption beside it.
package com.peldato.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.peldato.resource.ResourcePool;

public class GuiLabelComponent extends JPanel
{
	private static final long serialVersionUID = 1L;
	private final JComponent field;

	public GuiLabelComponent(int captionResId, JComponent field)
	{
		super(new BorderLayout(5, 0));
		this.field = field;
		JLabel lbl_caption = new JLabel(ResourcePool.getInstance().getString(captionResId));
		lbl_caption.setLabelFor(field);
		add(lbl_caption, BorderLayout.WEST);
		add(field, BorderLayout.CENTER);
	}

	/** A size given to the component is the field's; the caption keeps its own width. */
	@Override
	public void setPreferredSize(Dimension size)
	{
		field.setPreferredSize(size);
	}

	@Override
	public void setMinimumSize(Dimension size)
	{
		field.setMinimumSize(size);
	}
}
