// Stand-in for the suite's article chooser: a modal dialog listing the plant's articles.
package com.peldato.mes.gui.basic.adis;

import java.util.stream.Collectors;

import com.peldato.artes.ihas.Store;
import com.peldato.mes.core.domain.mig.dataobjects.glo.Adis;
import com.peldato.mes.gui.basic.templates.dialog.StandardDialog;
import com.peldato.resource.ResourcePool;

public class AdisChooser extends StandardDialog
{
	private static final long serialVersionUID = 1L;

	/** The plant's articles whose number matches the given text ('*' wildcard). */
	public AdisChooser(long werkId, String article)
	{
		ResourcePool res = ResourcePool.getInstance();
		initChooser(res.getString(92000), "*", new String[] { res.getString(70394), res.getString(70395) },
			() -> Store.get().adis.stream().filter(a -> a.getWerkId() == werkId && Store.like(article, a.getArtikel())).collect(Collectors.toList()),
			r -> new Object[] { ((Adis) r).getArtikel(), ((Adis) r).getArtBez() }, false);
	}

	public Adis getSelectedAdis()
	{
		return (Adis) getSelectedRecord();
	}
}
