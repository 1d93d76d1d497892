// Stand-in for the suite's data object: a position (work step) of a work plan.
package com.peldato.mes.core.domain.mig.dataobjects.bde;

public class WdupPos
{
	private long id;
	private long wdupId;
	private String asNr;
	private String asBez;
	private String asAvo;

	public long getId()
	{
		return id;
	}

	public long getWdupId()
	{
		return wdupId;
	}

	public String getAsNr()
	{
		return asNr;
	}

	public String getAsBez()
	{
		return asBez;
	}

	public String getAsAvo()
	{
		return asAvo;
	}
}
