// Stand-in for the suite's module interface: what the host asks of a plug-in module.
package com.peldato.mes.gui.suite;

public interface MesModule
{
	boolean mesHasPermission();

	void mesActivate();
}
