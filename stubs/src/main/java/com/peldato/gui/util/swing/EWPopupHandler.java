// Stand-in for the suite's GUI toolkit: supplies a table's popup menu and handles its commands.
package com.peldato.gui.util.swing;

import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

public interface EWPopupHandler extends ActionListener
{
	JPopupMenu getPopupMenu();
}
