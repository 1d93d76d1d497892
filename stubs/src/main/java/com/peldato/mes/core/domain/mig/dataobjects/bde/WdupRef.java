// Stand-in for the suite's data object: a work plan version.
package com.peldato.mes.core.domain.mig.dataobjects.bde;

public class WdupRef
{
	private long wdupId;
	private String wdupNr;
	private String wdupBez;
	private String alt;
	private int vers;
	private boolean released;
	private boolean aktiv;
	private long wfProcessId;
	private long objectId;
	private String erpChangeNo;
	private long werkId;

	public boolean getReleased()
	{
		return released;
	}

	public long getWdupId()
	{
		return wdupId;
	}

	public String getWdupNr()
	{
		return wdupNr;
	}

	public String getWdupBez()
	{
		return wdupBez;
	}

	public String getAlt()
	{
		return alt;
	}

	public int getVers()
	{
		return vers;
	}

	public boolean isReleased()
	{
		return released;
	}

	public boolean isAktiv()
	{
		return aktiv;
	}

	public long getWfProcessId()
	{
		return wfProcessId;
	}

	public long getObjectId()
	{
		return objectId;
	}

	public String getErpChangeNo()
	{
		return erpChangeNo;
	}

	public long getWerkId()
	{
		return werkId;
	}
}
