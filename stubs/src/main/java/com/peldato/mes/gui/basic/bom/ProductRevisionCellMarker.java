// Stand-in for the suite's BOM table cell: shows article and BOM version ("" when the header has no BOM version).
package com.peldato.mes.gui.basic.bom;

import java.awt.Frame;

public class ProductRevisionCellMarker
{
	private final String text;

	public ProductRevisionCellMarker(Frame owner, String title, long objectId, String artNr, int stkVers, int fart, long werkId)
	{
		text = stkVers > 0 ? (artNr == null ? "" : artNr) + " / " + stkVers : "";
	}

	@Override
	public String toString()
	{
		return text;
	}
}
