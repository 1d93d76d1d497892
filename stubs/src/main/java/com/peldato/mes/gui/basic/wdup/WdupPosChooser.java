// Stand-in for the suite's work plan position chooser: a modal dialog listing the positions of one work plan.
package com.peldato.mes.gui.basic.wdup;

import java.util.stream.Collectors;

import com.peldato.artes.ihas.Store;
import com.peldato.mes.core.domain.mig.dataobjects.bde.WdupPos;
import com.peldato.mes.core.domain.mig.dataobjects.bde.WdupRef;
import com.peldato.mes.gui.basic.templates.dialog.StandardDialog;
import com.peldato.resource.ResourcePool;

public class WdupPosChooser extends StandardDialog
{
	private static final long serialVersionUID = 1L;

	public WdupPosChooser(WdupRef wdup)
	{
		ResourcePool res = ResourcePool.getInstance();
		initChooser(res.getString(92006) + " " + wdup.getWdupNr(), "*",
			new String[] { res.getString(70408), res.getString(70409), res.getString(70410) },
			() -> Store.get().wdupPositions.stream().filter(p -> p.getWdupId() == wdup.getWdupId()).collect(Collectors.toList()),
			r -> new Object[] { ((WdupPos) r).getAsNr(), ((WdupPos) r).getAsBez(), ((WdupPos) r).getAsAvo() }, false);
	}

	public WdupPos getSelectedWdupPos()
	{
		return (WdupPos) getSelectedRecord();
	}
}
