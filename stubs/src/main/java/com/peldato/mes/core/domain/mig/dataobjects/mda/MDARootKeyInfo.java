// Stand-in for the suite's data object: an MDA header with the display texts of what it points to; also the search criteria and the data of a new header.
package com.peldato.mes.core.domain.mig.dataobjects.mda;

import com.peldato.mes.core.domain.mig.dataobjects.mda.recipe.RcData;

public class MDARootKeyInfo
{
	private MDARootKey parent;
	private int requestEwTyp;
	private int requestMDATyp;
	private String artNr = "";
	private String artBez = "";
	private String artWdupNr = "";
	private String artWdupBez = "";
	private String asCatName = "";
	private String asCatBez = "";
	private String chargeExt = "";
	private String asNr = "";
	private String asBez = "";
	private String asAvo = "";
	private String snrMatExt = "";
	private String equipmentNrExt = "";
	private String weNr = "";
	private String snrExt = "";
	private String advice = "";
	private String testplanName = "";
	private String teststepName = "";
	private String kapNr = "";
	private String kapBez = "";
	private String maGrpNr = "";
	private String maGrpBez = "";
	private String lineNr = "";
	private String lineBez = "";
	private String artGrpNr = "";
	private String artGrpBez = "";
	private String instructionName = "";
	private String dynChargeExt = "";
	private String wdupMaxVers = "";
	private String artWdupALT = "";
	private String artWdupERPChangeNo = "";
	private String equipmentNr = "";
	private String pmType = "";
	private String tpVersFrom = "";
	private String tpVersTo = "";
	private String resourceDescription = "";
	private String stkHost;
	private String fehlerBez;
	private String artWdupVERS;
	private String resourceName;
	private Integer testplanVersion;
	private long artWdupObjectId;
	private boolean changable;
	private boolean released;
	private boolean wdupAktiv;
	private long lockedUserId;
	private long wfState;
	private MDARevision tpHead;
	private RcData tpaData;
	private RcData rcData;

	public MDARootKey getParent()
	{
		return parent;
	}

	public void setParent(MDARootKey parent)
	{
		this.parent = parent;
	}

	public int getRequestEwTyp()
	{
		return requestEwTyp;
	}

	public void setRequestEwTyp(int requestEwTyp)
	{
		this.requestEwTyp = requestEwTyp;
	}

	public int getRequestMDATyp()
	{
		return requestMDATyp;
	}

	public void setRequestMDATyp(int requestMDATyp)
	{
		this.requestMDATyp = requestMDATyp;
	}

	public String getArtNr()
	{
		return artNr;
	}

	public void setArtNr(String artNr)
	{
		this.artNr = artNr;
	}

	public String getArtBez()
	{
		return artBez;
	}

	public void setArtBez(String artBez)
	{
		this.artBez = artBez;
	}

	public String getArtWdupNr()
	{
		return artWdupNr;
	}

	public void setArtWdupNr(String artWdupNr)
	{
		this.artWdupNr = artWdupNr;
	}

	public String getArtWdupBez()
	{
		return artWdupBez;
	}

	public void setArtWdupBez(String artWdupBez)
	{
		this.artWdupBez = artWdupBez;
	}

	public String getAsCatName()
	{
		return asCatName;
	}

	public void setAsCatName(String asCatName)
	{
		this.asCatName = asCatName;
	}

	public String getAsCatBez()
	{
		return asCatBez;
	}

	public void setAsCatBez(String asCatBez)
	{
		this.asCatBez = asCatBez;
	}

	public String getChargeExt()
	{
		return chargeExt;
	}

	public void setChargeExt(String chargeExt)
	{
		this.chargeExt = chargeExt;
	}

	public String getAsNr()
	{
		return asNr;
	}

	public void setAsNr(String asNr)
	{
		this.asNr = asNr;
	}

	public String getAsBez()
	{
		return asBez;
	}

	public void setAsBez(String asBez)
	{
		this.asBez = asBez;
	}

	public String getAsAvo()
	{
		return asAvo;
	}

	public void setAsAvo(String asAvo)
	{
		this.asAvo = asAvo;
	}

	public String getSnrMatExt()
	{
		return snrMatExt;
	}

	public void setSnrMatExt(String snrMatExt)
	{
		this.snrMatExt = snrMatExt;
	}

	public String getEquipmentNrExt()
	{
		return equipmentNrExt;
	}

	public void setEquipmentNrExt(String equipmentNrExt)
	{
		this.equipmentNrExt = equipmentNrExt;
	}

	public String getWeNr()
	{
		return weNr;
	}

	public void setWeNr(String weNr)
	{
		this.weNr = weNr;
	}

	public String getSnrExt()
	{
		return snrExt;
	}

	public void setSnrExt(String snrExt)
	{
		this.snrExt = snrExt;
	}

	public String getAdvice()
	{
		return advice;
	}

	public void setAdvice(String advice)
	{
		this.advice = advice;
	}

	public String getTestplanName()
	{
		return testplanName;
	}

	public void setTestplanName(String testplanName)
	{
		this.testplanName = testplanName;
	}

	public String getTeststepName()
	{
		return teststepName;
	}

	public void setTeststepName(String teststepName)
	{
		this.teststepName = teststepName;
	}

	public String getKapNr()
	{
		return kapNr;
	}

	public void setKapNr(String kapNr)
	{
		this.kapNr = kapNr;
	}

	public String getKapBez()
	{
		return kapBez;
	}

	public void setKapBez(String kapBez)
	{
		this.kapBez = kapBez;
	}

	public String getMaGrpNr()
	{
		return maGrpNr;
	}

	public void setMaGrpNr(String maGrpNr)
	{
		this.maGrpNr = maGrpNr;
	}

	public String getMaGrpBez()
	{
		return maGrpBez;
	}

	public void setMaGrpBez(String maGrpBez)
	{
		this.maGrpBez = maGrpBez;
	}

	public String getLineNr()
	{
		return lineNr;
	}

	public void setLineNr(String lineNr)
	{
		this.lineNr = lineNr;
	}

	public String getLineBez()
	{
		return lineBez;
	}

	public void setLineBez(String lineBez)
	{
		this.lineBez = lineBez;
	}

	public String getArtGrpNr()
	{
		return artGrpNr;
	}

	public void setArtGrpNr(String artGrpNr)
	{
		this.artGrpNr = artGrpNr;
	}

	public String getArtGrpBez()
	{
		return artGrpBez;
	}

	public void setArtGrpBez(String artGrpBez)
	{
		this.artGrpBez = artGrpBez;
	}

	public String getInstructionName()
	{
		return instructionName;
	}

	public void setInstructionName(String instructionName)
	{
		this.instructionName = instructionName;
	}

	public String getDynChargeExt()
	{
		return dynChargeExt;
	}

	public String getWdupMaxVers()
	{
		return wdupMaxVers;
	}

	public void setWdupMaxVers(String wdupMaxVers)
	{
		this.wdupMaxVers = wdupMaxVers;
	}

	public String getArtWdupALT()
	{
		return artWdupALT;
	}

	public void setArtWdupALT(String artWdupALT)
	{
		this.artWdupALT = artWdupALT;
	}

	public String getArtWdupERPChangeNo()
	{
		return artWdupERPChangeNo;
	}

	public void setArtWdupERPChangeNo(String artWdupERPChangeNo)
	{
		this.artWdupERPChangeNo = artWdupERPChangeNo;
	}

	public String getEquipmentNr()
	{
		return equipmentNr;
	}

	public void setEquipmentNr(String equipmentNr)
	{
		this.equipmentNr = equipmentNr;
	}

	public String getPmType()
	{
		return pmType;
	}

	public void setPmType(String pmType)
	{
		this.pmType = pmType;
	}

	public String getTpVersFrom()
	{
		return tpVersFrom;
	}

	public void setTpVersFrom(String tpVersFrom)
	{
		this.tpVersFrom = tpVersFrom;
	}

	public String getTpVersTo()
	{
		return tpVersTo;
	}

	public void setTpVersTo(String tpVersTo)
	{
		this.tpVersTo = tpVersTo;
	}

	public String getResourceDescription()
	{
		return resourceDescription;
	}

	public void setResourceDescription(String resourceDescription)
	{
		this.resourceDescription = resourceDescription;
	}

	public String getStkHost()
	{
		return stkHost;
	}

	public void setStkHost(String stkHost)
	{
		this.stkHost = stkHost;
	}

	public String getFehlerBez()
	{
		return fehlerBez;
	}

	public void setFehlerBez(String fehlerBez)
	{
		this.fehlerBez = fehlerBez;
	}

	public String getArtWdupVERS()
	{
		return artWdupVERS;
	}

	public void setArtWdupVERS(String artWdupVERS)
	{
		this.artWdupVERS = artWdupVERS;
	}

	public String getResourceName()
	{
		return resourceName;
	}

	public void setResourceName(String resourceName)
	{
		this.resourceName = resourceName;
	}

	public Integer getTestplanVersion()
	{
		return testplanVersion;
	}

	public void setTestplanVersion(Integer testplanVersion)
	{
		this.testplanVersion = testplanVersion;
	}

	public long getArtWdupObjectId()
	{
		return artWdupObjectId;
	}

	public void setArtWdupObjectId(long artWdupObjectId)
	{
		this.artWdupObjectId = artWdupObjectId;
	}

	public boolean isChangable()
	{
		return changable;
	}

	public void setChangable(boolean changable)
	{
		this.changable = changable;
	}

	public boolean isReleased()
	{
		return released;
	}

	public void setReleased(boolean released)
	{
		this.released = released;
	}

	public boolean isWdupAktiv()
	{
		return wdupAktiv;
	}

	public void setWdupAktiv(boolean wdupAktiv)
	{
		this.wdupAktiv = wdupAktiv;
	}

	public long getLockedUserId()
	{
		return lockedUserId;
	}

	public void setLockedUserId(long lockedUserId)
	{
		this.lockedUserId = lockedUserId;
	}

	public long getWfState()
	{
		return wfState;
	}

	public void setWfState(long wfState)
	{
		this.wfState = wfState;
	}

	public MDARevision getTpHead()
	{
		return tpHead;
	}

	public void setTpHead(MDARevision tpHead)
	{
		this.tpHead = tpHead;
	}

	public RcData getTpaData()
	{
		return tpaData;
	}

	public void setTpaData(RcData tpaData)
	{
		this.tpaData = tpaData;
	}

	public RcData getRcData()
	{
		return rcData;
	}

	public void setRcData(RcData rcData)
	{
		this.rcData = rcData;
	}
}
