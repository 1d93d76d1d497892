// Stand-in for the suite's data object: a work step catalogue.
package com.peldato.mes.core.domain.mig.dataobjects.bde;

public class WdupCatalog
{
	private long id;
	private String name;
	private String bezeichnung;
	private long werkId;

	public long getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public String getBezeichnung()
	{
		return bezeichnung;
	}

	public long getWerkId()
	{
		return werkId;
	}
}
