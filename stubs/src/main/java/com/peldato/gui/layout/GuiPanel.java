// Stand-in for the suite's GUI toolkit: a plain panel.
package com.peldato.gui.layout;

import javax.swing.JPanel;

public class GuiPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
}
