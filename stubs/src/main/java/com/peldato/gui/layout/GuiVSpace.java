// Stand-in for the suite's GUI toolkit: an empty filler cell.
package com.peldato.gui.layout;

import java.awt.Dimension;

import javax.swing.JComponent;

public class GuiVSpace extends JComponent
{
	private static final long serialVersionUID = 1L;

	public GuiVSpace()
	{
		setPreferredSize(new Dimension(0, 0));
	}
}
