// Stand-in for the suite's data object: an article group.
package com.peldato.mes.core.domain.mig.dataobjects.glo;

public class Artgrp
{
	private long artgrpId;
	private String artgrp;
	private String bezeichnung;
	private boolean valid;
	private long werkId;

	@Override
	public String toString()
	{
		return artgrp + " " + bezeichnung;
	}

	public long getArtgrpId()
	{
		return artgrpId;
	}

	public String getArtgrp()
	{
		return artgrp;
	}

	public String getBezeichnung()
	{
		return bezeichnung;
	}

	public boolean isValid()
	{
		return valid;
	}

	public long getWerkId()
	{
		return werkId;
	}
}
