// Stand-in for the suite's order table cell: shows the order number.
package com.peldato.mes.gui.basic.charge;

public class ChargeCellMarker
{
	private final String chargeExt;

	public ChargeCellMarker(String chargeExt, long werkId)
	{
		this.chargeExt = chargeExt == null ? "" : chargeExt;
	}

	@Override
	public String toString()
	{
		return chargeExt;
	}
}
