// Stand-in for the suite's work plan table cell: shows "number/alternative/version" ("" without a work plan).
package com.peldato.mes.gui.basic.wdup;

import java.awt.Frame;

public class WdupCellMarker
{
	private final String text;

	public WdupCellMarker(Frame owner, long wdupId, long objectId, String nr, String alt, int vers, String erpChangeNo, long posId, long werkId)
	{
		text = nr == null || nr.isEmpty() ? "" : nr + "/" + (alt == null ? "" : alt) + "/" + vers;
	}

	@Override
	public String toString()
	{
		return text;
	}
}
