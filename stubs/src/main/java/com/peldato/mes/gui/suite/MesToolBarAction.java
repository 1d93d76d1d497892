// Stand-in for the suite's tool bar actions: the buttons a module can listen to.
package com.peldato.mes.gui.suite;

public enum MesToolBarAction
{
	New, Refresh, Load, Print, Applications
}
