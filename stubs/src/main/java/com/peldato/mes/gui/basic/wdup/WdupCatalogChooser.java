// Stand-in for the suite's step catalogue chooser: a modal dialog listing the plant's step catalogues.
package com.peldato.mes.gui.basic.wdup;

import java.util.stream.Collectors;

import com.peldato.artes.ihas.Store;
import com.peldato.mes.core.domain.mig.dataobjects.bde.WdupCatalog;
import com.peldato.mes.gui.basic.templates.dialog.StandardDialog;
import com.peldato.resource.ResourcePool;

public class WdupCatalogChooser extends StandardDialog
{
	private static final long serialVersionUID = 1L;

	/** The plant's step catalogues whose name matches the given text ('*' wildcard). */
	public WdupCatalogChooser(long werkId, String catName)
	{
		ResourcePool res = ResourcePool.getInstance();
		initChooser(res.getString(92004), "*", new String[] { res.getString(70412), res.getString(70411) },
			() -> Store.get().wdupCatalogs.stream().filter(c -> c.getWerkId() == werkId && Store.like(catName, c.getName())).collect(Collectors.toList()),
			r -> new Object[] { ((WdupCatalog) r).getName(), ((WdupCatalog) r).getBezeichnung() }, false);
	}

	public WdupCatalog getSelectedWdupCatalog()
	{
		return (WdupCatalog) getSelectedRecord();
	}
}
