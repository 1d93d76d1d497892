// Stand-in for the suite's article table cell: shows the article number.
package com.peldato.mes.gui.basic.adis;

public class ArtikelCellMarker
{
	private final String artNr;

	public ArtikelCellMarker(String artNr, long werkId)
	{
		this.artNr = artNr == null ? "" : artNr;
	}

	@Override
	public String toString()
	{
		return artNr;
	}
}
