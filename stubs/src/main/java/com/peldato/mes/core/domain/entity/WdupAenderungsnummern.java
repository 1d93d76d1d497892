// Stand-in for the suite's data object: an ERP change number for work plan changes.
package com.peldato.mes.core.domain.entity;

public class WdupAenderungsnummern
{
	private String aenderungsnummer;
	private String bezeichnung;
	private long werkId;

	@Override
	public String toString()
	{
		return aenderungsnummer + " " + bezeichnung;
	}

	public String getAenderungsnummer()
	{
		return aenderungsnummer;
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
