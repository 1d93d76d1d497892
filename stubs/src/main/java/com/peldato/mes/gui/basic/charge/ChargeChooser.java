// Stand-in for the suite's order chooser: a modal dialog listing the plant's orders.
package com.peldato.mes.gui.basic.charge;

import java.util.stream.Collectors;

import com.peldato.artes.ihas.Store;
import com.peldato.mes.core.domain.mig.dataobjects.bde.Charge;
import com.peldato.mes.gui.basic.templates.dialog.StandardDialog;
import com.peldato.resource.ResourcePool;

public class ChargeChooser extends StandardDialog
{
	private static final long serialVersionUID = 1L;

	/** The plant's orders whose number matches the given text ('*' wildcard). */
	public ChargeChooser(long werkId, String chargeNr)
	{
		ResourcePool res = ResourcePool.getInstance();
		initChooser(res.getString(92003), "*", new String[] { res.getString(70419), res.getString(70394) },
			() -> Store.get().charges.stream().filter(c -> c.getWerkId() == werkId && Store.like(chargeNr, c.getChargeNr())).collect(Collectors.toList()),
			r -> new Object[] { ((Charge) r).getChargeNr(), ((Charge) r).getArtikel() }, false);
	}

	public Charge getSelectedCharge()
	{
		return (Charge) getSelectedRecord();
	}
}
