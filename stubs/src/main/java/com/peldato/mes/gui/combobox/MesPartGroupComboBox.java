// Stand-in for the suite's article group combo box: the plant's article groups, an empty entry first.
package com.peldato.mes.gui.combobox;

import com.peldato.artes.ihas.Store;
import com.peldato.gui.GuiComboBox;
import com.peldato.mes.core.domain.mig.dataobjects.glo.Artgrp;
import com.peldato.mes.gui.MesContext;

public class MesPartGroupComboBox extends GuiComboBox
{
	private static final long serialVersionUID = 1L;
	/** Lists only valid article groups. */
	public static final int FILTER_VALID = 1;
	private final int filter;
	private long werkId = Long.MIN_VALUE;

	public MesPartGroupComboBox(int filter)
	{
		this.filter = filter;
		fill();
	}

	/** Refills the list when the plant has changed since it was filled. */
	@Override
	public void firePopupMenuWillBecomeVisible()
	{
		fill();
		super.firePopupMenuWillBecomeVisible();
	}

	private void fill()
	{
		long werk = MesContext.instance().getWerkId();
		if (werk == werkId)
		{
			return;
		}
		werkId = werk;
		removeAllItems();
		addItem("");
		for (Artgrp artgrp : Store.get().artgrps)
		{
			if (artgrp.getWerkId() == werk && (filter != FILTER_VALID || artgrp.isValid()))
			{
				addItem(artgrp);
			}
		}
	}

	/** The chosen Artgrp, or null for the empty entry. */
	@Override
	public Object getSelectedValue()
	{
		return getSelectedItem() instanceof Artgrp ? getSelectedItem() : null;
	}
}
