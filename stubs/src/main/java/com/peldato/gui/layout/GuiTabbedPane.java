// Stand-in for the suite's GUI toolkit: a tabbed pane whose tab titles are resource texts.
package com.peldato.gui.layout;

import java.awt.Component;

import javax.swing.JTabbedPane;

import com.peldato.resource.ResourceString;

public class GuiTabbedPane extends JTabbedPane
{
	private static final long serialVersionUID = 1L;

	public void addTab(ResourceString title, Component component)
	{
		addTab(title.toString(), component);
	}
}
