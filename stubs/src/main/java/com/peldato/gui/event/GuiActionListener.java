// Stand-in for the suite's GUI toolkit: receiver of toolkit actions.
package com.peldato.gui.event;

@FunctionalInterface
public interface GuiActionListener
{
	void doAction(GuiAction action);
}
