// Stand-in for the suite's data object: an equipment joined with its article and article group.
package com.peldato.mes.core.domain.entity;

import com.peldato.util.container.FieldInfo;
import java.util.Date;

public class GloPmRefWithGloAdisAndGloArtGrpJoinObject
{
	private long pmRefObjectId;
	private long pmRefPmId;
	private String pmRefPmNr;
	private String pmRefPmNrExt;
	private String pmRefPmIndex;
	private String pmRefPmDesc;
	private String pmRefPmType;
	private GloPmTypeDO.PMCLASS pmRefPmClass;
	private Date pmRefCreated;
	private Date pmRefStamp;
	private String adisArtikel;
	private String adisArtbez;
	private String artgrpArtgrp;
	private String artgrpBezeichnung;
	private long werkId;

	/** The columns a MesDoPanel can show of this record. */
	public interface COLUMN
	{
		FieldInfo PM_REF_PM_NR = new FieldInfo(79776, "pmRefPmNr");
		FieldInfo PM_REF_PM_NR_EXT = new FieldInfo(79777, "pmRefPmNrExt");
		FieldInfo PM_REF_PM_INDEX = new FieldInfo(79778, "pmRefPmIndex");
		FieldInfo PM_REF_PM_DESC = new FieldInfo(91013, "pmRefPmDesc");
		FieldInfo PM_REF_PM_TYPE = new FieldInfo(81996, "pmRefPmType");
		FieldInfo PM_REF_PM_CLASS = new FieldInfo(91014, "pmRefPmClass");
		FieldInfo PM_REF_CREATED = new FieldInfo(91004, "pmRefCreated");
		FieldInfo PM_REF_STAMP = new FieldInfo(91005, "pmRefStamp");
		FieldInfo ADIS_ARTIKEL = new FieldInfo(70394, "adisArtikel");
		FieldInfo ADIS_ARTBEZ = new FieldInfo(70395, "adisArtbez");
		FieldInfo ARTGRP_ARTGRP = new FieldInfo(70711, "artgrpArtgrp");
		FieldInfo ARTGRP_BEZEICHNUNG = new FieldInfo(70710, "artgrpBezeichnung");
	}

	public long getPmRefObjectId()
	{
		return pmRefObjectId;
	}

	public long getPmRefPmId()
	{
		return pmRefPmId;
	}

	public String getPmRefPmNr()
	{
		return pmRefPmNr;
	}

	public String getPmRefPmNrExt()
	{
		return pmRefPmNrExt;
	}

	public String getPmRefPmIndex()
	{
		return pmRefPmIndex;
	}

	public String getPmRefPmDesc()
	{
		return pmRefPmDesc;
	}

	public String getPmRefPmType()
	{
		return pmRefPmType;
	}

	public GloPmTypeDO.PMCLASS getPmRefPmClass()
	{
		return pmRefPmClass;
	}

	public Date getPmRefCreated()
	{
		return pmRefCreated;
	}

	public Date getPmRefStamp()
	{
		return pmRefStamp;
	}

	public String getAdisArtikel()
	{
		return adisArtikel;
	}

	public String getAdisArtbez()
	{
		return adisArtbez;
	}

	public String getArtgrpArtgrp()
	{
		return artgrpArtgrp;
	}

	public String getArtgrpBezeichnung()
	{
		return artgrpBezeichnung;
	}

	public long getWerkId()
	{
		return werkId;
	}
}
