// Stand-in for the suite's data object: a revision of an MDA element (version, state, lock, group and content).
package com.peldato.mes.core.domain.mig.dataobjects.mda;

import java.util.Date;

public class MDARevision
{
	private long id;
	private long versId;
	private int versMajor;
	private int versMinor;
	private int mdaTyp;
	private long wfState;
	private long wfProcessId;
	private long editUserId;
	private long userId;
	private long werkId;
	private boolean loaded;
	private boolean aktiv;
	private Boolean protectedElement;
	private String name = "";
	private String versName = "";
	private String versDesc = "";
	private String desc = "";
	private String info = "";
	private long groupid;
	private String grouppath = "";
	private String fullGroupPath = "";
	private String content = "";
	private Date anlauf;
	private Date auslauf;

	public Boolean isProtected()
	{
		return protectedElement;
	}

	public long getVersMajorDisplay()
	{
		return versMajor;
	}

	public long getId()
	{
		return id;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public long getVersId()
	{
		return versId;
	}

	public void setVersId(long versId)
	{
		this.versId = versId;
	}

	public int getVersMajor()
	{
		return versMajor;
	}

	public void setVersMajor(int versMajor)
	{
		this.versMajor = versMajor;
	}

	public int getVersMinor()
	{
		return versMinor;
	}

	public void setVersMinor(int versMinor)
	{
		this.versMinor = versMinor;
	}

	public int getMdaTyp()
	{
		return mdaTyp;
	}

	public void setMdaTyp(int mdaTyp)
	{
		this.mdaTyp = mdaTyp;
	}

	public long getWfState()
	{
		return wfState;
	}

	public void setWfState(long wfState)
	{
		this.wfState = wfState;
	}

	public long getWfProcessId()
	{
		return wfProcessId;
	}

	public void setWfProcessId(long wfProcessId)
	{
		this.wfProcessId = wfProcessId;
	}

	public long getEditUserId()
	{
		return editUserId;
	}

	public void setEditUserId(long editUserId)
	{
		this.editUserId = editUserId;
	}

	public long getUserId()
	{
		return userId;
	}

	public void setUserId(long userId)
	{
		this.userId = userId;
	}

	public long getWerkId()
	{
		return werkId;
	}

	public void setWerkId(long werkId)
	{
		this.werkId = werkId;
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public void setLoaded(boolean loaded)
	{
		this.loaded = loaded;
	}

	public boolean isAktiv()
	{
		return aktiv;
	}

	public void setAktiv(boolean aktiv)
	{
		this.aktiv = aktiv;
	}

	public void setProtectedElement(Boolean protectedElement)
	{
		this.protectedElement = protectedElement;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getVersName()
	{
		return versName;
	}

	public void setVersName(String versName)
	{
		this.versName = versName;
	}

	public String getVersDesc()
	{
		return versDesc;
	}

	public void setVersDesc(String versDesc)
	{
		this.versDesc = versDesc;
	}

	public String getDesc()
	{
		return desc;
	}

	public void setDesc(String desc)
	{
		this.desc = desc;
	}

	public String getInfo()
	{
		return info;
	}

	public void setInfo(String info)
	{
		this.info = info;
	}

	public long getGroupid()
	{
		return groupid;
	}

	public void setGroupid(long groupid)
	{
		this.groupid = groupid;
	}

	public String getGrouppath()
	{
		return grouppath;
	}

	public void setGrouppath(String grouppath)
	{
		this.grouppath = grouppath;
	}

	public String getFullGroupPath()
	{
		return fullGroupPath;
	}

	public void setFullGroupPath(String fullGroupPath)
	{
		this.fullGroupPath = fullGroupPath;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public Date getAnlauf()
	{
		return anlauf;
	}

	public void setAnlauf(Date anlauf)
	{
		this.anlauf = anlauf;
	}

	public Date getAuslauf()
	{
		return auslauf;
	}

	public void setAuslauf(Date auslauf)
	{
		this.auslauf = auslauf;
	}
}
