// Stand-in for the suite's GUI toolkit: event-thread helpers.
package com.peldato.gui.util;

import javax.swing.SwingUtilities;

public class GuiUtilities
{
	public static void invokeLater(Runnable runnable)
	{
		SwingUtilities.invokeLater(runnable);
	}
}
