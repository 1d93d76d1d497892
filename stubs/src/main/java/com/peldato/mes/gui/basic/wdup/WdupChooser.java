// Stand-in for the suite's work plan chooser: a modal dialog listing the plant's work plan versions.
package com.peldato.mes.gui.basic.wdup;

import java.util.stream.Collectors;

import com.peldato.artes.ihas.Store;
import com.peldato.mes.core.domain.mig.dataobjects.bde.WdupRef;
import com.peldato.mes.gui.basic.templates.dialog.StandardDialog;
import com.peldato.resource.ResourcePool;

public class WdupChooser extends StandardDialog
{
	private static final long serialVersionUID = 1L;

	/**
	 * The plant's work plans whose number matches the given text ('*' wildcard), all versions,
	 * released ones included (the module's only call passes true, true; the caller refuses released ones).
	 */
	public WdupChooser(long werkId, String wdupNr, boolean alleVersionen, boolean alleStati)
	{
		ResourcePool res = ResourcePool.getInstance();
		initChooser(res.getString(92005), "*",
			new String[] { res.getString(70402), res.getString(70403), res.getString(70404), res.getString(70405), res.getString(58505) },
			() -> Store.get().wdups.stream().filter(w -> w.getWerkId() == werkId && Store.like(wdupNr, w.getWdupNr())).collect(Collectors.toList()),
			r -> new Object[] { ((WdupRef) r).getWdupNr(), ((WdupRef) r).getWdupBez(), ((WdupRef) r).getAlt(), ((WdupRef) r).getVers(), ((WdupRef) r).getReleased() },
			false);
	}

	public WdupRef getSelectedWdup()
	{
		return (WdupRef) getSelectedRecord();
	}
}
