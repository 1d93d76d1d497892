// Stand-in for the suite's data object: an MDA header (root key): the EW type and the ids of what it binds elements to.
package com.peldato.mes.core.domain.mig.dataobjects.mda;

public class MDARootKey
{
	private long headerId;
	private long werkId;
	private int ewTyp;
	private long kapId;
	private long maGrpId;
	private long lineId;
	private int stkVers;
	private int fart;
	private String stkHost;
	private long fehlArt;
	private long artgrpId;
	private long adviceId;
	private long snrMatId;
	private long pmId;
	private String pmNr;
	private String pmIndex;
	private String pmType;
	private String pmClass;
	private long weId;
	private int wePos;
	private long snrId;
	private long wdupId;
	private long wdupPosId;
	private long wdupCatalogId;
	private String chargeNr;
	private long objectId;
	private long componentId;
	private long userId;
	private int mdaElementCount;

	/** The running number of the header, shown in a recipe's history. */
	public long getLfdNr()
	{
		return headerId;
	}

	public Object getFartObj()
	{
		return Integer.valueOf(fart);
	}

	/**
	 * A recipe header binds an article to a capacity or machine group, or binds a work step.
	 */
	public boolean isValidForRecipe()
	{
		return objectId > 0 ? kapId > 0 || maGrpId > 0 : kapId <= 0 && maGrpId <= 0 && wdupPosId > 0;
	}

	public long getHeaderId()
	{
		return headerId;
	}

	public void setHeaderId(long headerId)
	{
		this.headerId = headerId;
	}

	public long getWerkId()
	{
		return werkId;
	}

	public void setWerkId(long werkId)
	{
		this.werkId = werkId;
	}

	public int getEwTyp()
	{
		return ewTyp;
	}

	public void setEwTyp(int ewTyp)
	{
		this.ewTyp = ewTyp;
	}

	public long getKapId()
	{
		return kapId;
	}

	public void setKapId(long kapId)
	{
		this.kapId = kapId;
	}

	public long getMaGrpId()
	{
		return maGrpId;
	}

	public void setMaGrpId(long maGrpId)
	{
		this.maGrpId = maGrpId;
	}

	public long getLineId()
	{
		return lineId;
	}

	public void setLineId(long lineId)
	{
		this.lineId = lineId;
	}

	public int getStkVers()
	{
		return stkVers;
	}

	public void setStkVers(int stkVers)
	{
		this.stkVers = stkVers;
	}

	public int getFart()
	{
		return fart;
	}

	public void setFart(int fart)
	{
		this.fart = fart;
	}

	public String getStkHost()
	{
		return stkHost;
	}

	public void setStkHost(String stkHost)
	{
		this.stkHost = stkHost;
	}

	public long getFehlArt()
	{
		return fehlArt;
	}

	public void setFehlArt(long fehlArt)
	{
		this.fehlArt = fehlArt;
	}

	public long getArtgrpId()
	{
		return artgrpId;
	}

	public void setArtgrpId(long artgrpId)
	{
		this.artgrpId = artgrpId;
	}

	public long getAdviceId()
	{
		return adviceId;
	}

	public void setAdviceId(long adviceId)
	{
		this.adviceId = adviceId;
	}

	public long getSnrMatId()
	{
		return snrMatId;
	}

	public void setSnrMatId(long snrMatId)
	{
		this.snrMatId = snrMatId;
	}

	public long getPmId()
	{
		return pmId;
	}

	public void setPmId(long pmId)
	{
		this.pmId = pmId;
	}

	public String getPmNr()
	{
		return pmNr;
	}

	public void setPmNr(String pmNr)
	{
		this.pmNr = pmNr;
	}

	public String getPmIndex()
	{
		return pmIndex;
	}

	public void setPmIndex(String pmIndex)
	{
		this.pmIndex = pmIndex;
	}

	public void setPmType(String pmType)
	{
		this.pmType = pmType;
	}

	public void setPmClass(String pmClass)
	{
		this.pmClass = pmClass;
	}

	public long getWeId()
	{
		return weId;
	}

	public void setWeId(long weId)
	{
		this.weId = weId;
	}

	public int getWePos()
	{
		return wePos;
	}

	public void setWePos(int wePos)
	{
		this.wePos = wePos;
	}

	public long getSnrId()
	{
		return snrId;
	}

	public void setSnrId(long snrId)
	{
		this.snrId = snrId;
	}

	public long getWdupId()
	{
		return wdupId;
	}

	public void setWdupId(long wdupId)
	{
		this.wdupId = wdupId;
	}

	public long getWdupPosId()
	{
		return wdupPosId;
	}

	public void setWdupPosId(long wdupPosId)
	{
		this.wdupPosId = wdupPosId;
	}

	public long getWdupCatalogId()
	{
		return wdupCatalogId;
	}

	public void setWdupCatalogId(long wdupCatalogId)
	{
		this.wdupCatalogId = wdupCatalogId;
	}

	public String getChargeNr()
	{
		return chargeNr;
	}

	public void setChargeNr(String chargeNr)
	{
		this.chargeNr = chargeNr;
	}

	public long getObjectId()
	{
		return objectId;
	}

	public void setObjectId(long objectId)
	{
		this.objectId = objectId;
	}

	public long getComponentId()
	{
		return componentId;
	}

	public void setComponentId(long componentId)
	{
		this.componentId = componentId;
	}

	public void setUserId(long userId)
	{
		this.userId = userId;
	}

	public int getMdaElementCount()
	{
		return mdaElementCount;
	}

	public void setMdaElementCount(int mdaElementCount)
	{
		this.mdaElementCount = mdaElementCount;
	}
}
