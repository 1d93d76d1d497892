// Stand-in for the suite's GUI toolkit: an input field with its caption beside it.
package com.peldato.gui;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.peldato.resource.ResourcePool;

public class GuiLabelComponent extends JPanel
{
	private static final long serialVersionUID = 1L;

	public GuiLabelComponent(int captionResId, JComponent field)
	{
		super(new BorderLayout(5, 0));
		JLabel lbl_caption = new JLabel(ResourcePool.getInstance().getString(captionResId));
		lbl_caption.setLabelFor(field);
		add(lbl_caption, BorderLayout.WEST);
		add(field, BorderLayout.CENTER);
	}
}
