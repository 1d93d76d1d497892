// Stand-in for the suite's data object: an order (charge) with its work plan.
package com.peldato.mes.core.domain.mig.dataobjects.bde;

public class Charge
{
	private String chargeNr;
	private long wdupId;
	private String artikel;
	private long werkId;

	public String getChargeNr()
	{
		return chargeNr;
	}

	public long getWdupId()
	{
		return wdupId;
	}

	public String getArtikel()
	{
		return artikel;
	}

	public long getWerkId()
	{
		return werkId;
	}
}
