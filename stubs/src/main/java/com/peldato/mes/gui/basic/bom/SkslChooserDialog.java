// Stand-in for the suite's BOM header chooser: a modal dialog listing the plant's BOM headers of an article.
package com.peldato.mes.gui.basic.bom;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.peldato.artes.ihas.Store;
import com.peldato.mes.core.domain.mig.dataobjects.bom.StkHeader;
import com.peldato.mes.gui.basic.templates.dialog.StandardDialog;
import com.peldato.resource.ResourcePool;

public class SkslChooserDialog extends StandardDialog
{
	private static final long serialVersionUID = 1L;

	/**
	 * The BOM headers of the articles matching the given text ('*' wildcard). Mode 1 lists each
	 * BOM version of an article once; mode 2 lists every header with manufacturing type and host.
	 */
	public SkslChooserDialog(long werkId, String article, int mode)
	{
		ResourcePool res = ResourcePool.getInstance();
		String[] titles = { res.getString(70394), res.getString(70406), res.getString(70407), res.getString(70414) };
		initChooser(res.getString(92002), "*", mode == 1 ? Arrays.copyOf(titles, 2) : titles, () -> {
			List<StkHeader> list = new ArrayList<StkHeader>();
			for (StkHeader h : Store.get().stkHeaders)
			{
				if (h.werk_id == werkId && Store.like(article, h.artikel)
					&& (mode != 1 || list.stream().noneMatch(x -> x.object_id == h.object_id && x.stk_vers == h.stk_vers)))
				{
					list.add(h);
				}
			}
			return list;
		}, r -> {
			StkHeader h = (StkHeader) r;
			Object[] cells = { h.artikel, h.stk_vers, h.fart, h.stk_host };
			return mode == 1 ? Arrays.copyOf(cells, 2) : cells;
		}, false);
	}

	public StkHeader getSelectedSksl()
	{
		return (StkHeader) getSelectedRecord();
	}
}
