// Stand-in for the suite's data object: an article.
package com.peldato.mes.core.domain.mig.dataobjects.glo;

public class Adis
{
	private long objectId;
	private String artikel;
	private String artBez;
	private long werkId;

	public long getObjectId()
	{
		return objectId;
	}

	public String getArtikel()
	{
		return artikel;
	}

	public String getArtBez()
	{
		return artBez;
	}

	public long getWerkId()
	{
		return werkId;
	}
}
