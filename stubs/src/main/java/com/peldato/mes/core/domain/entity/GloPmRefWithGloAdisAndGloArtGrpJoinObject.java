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
	public enum COLUMN implements FieldInfo
	{
		PM_REF_PM_NR(79776, "pmRefPmNr"),
		PM_REF_PM_NR_EXT(79777, "pmRefPmNrExt"),
		PM_REF_PM_INDEX(79778, "pmRefPmIndex"),
		PM_REF_PM_DESC(91013, "pmRefPmDesc"),
		PM_REF_PM_TYPE(81996, "pmRefPmType"),
		PM_REF_PM_CLASS(91014, "pmRefPmClass"),
		PM_REF_CREATED(91004, "pmRefCreated"),
		PM_REF_STAMP(91005, "pmRefStamp"),
		ADIS_ARTIKEL(70394, "adisArtikel"),
		ADIS_ARTBEZ(70395, "adisArtbez"),
		ARTGRP_ARTGRP(70711, "artgrpArtgrp"),
		ARTGRP_BEZEICHNUNG(70710, "artgrpBezeichnung");

		private final int resourceId;
		private final String property;

		COLUMN(int resourceId, String property)
		{
			this.resourceId = resourceId;
			this.property = property;
		}

		public int getResourceId()
		{
			return resourceId;
		}

		public String getProperty()
		{
			return property;
		}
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
