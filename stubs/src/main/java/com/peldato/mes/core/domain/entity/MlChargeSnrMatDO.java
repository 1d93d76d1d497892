// Stand-in for the suite's data object: a container (material serial number).
package com.peldato.mes.core.domain.entity;

import com.peldato.util.container.FieldInfo;
import java.util.Date;

public class MlChargeSnrMatDO
{
	private long snrMatId;
	private String snrMatExt;
	private String snrMatBez;
	private Double meRest;
	private Date created;
	private Date stamp;
	private long werkId;

	/** The columns a MesDoPanel can show of this record. */
	public enum COLUMN implements FieldInfo
	{
		SNR_MAT_EXT(79760, "snrMatExt"),
		SNR_MAT_BEZ(91012, "snrMatBez"),
		ME_REST(91003, "meRest"),
		CREATED(91004, "created"),
		STAMP(91005, "stamp");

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

	public long getSnrMatId()
	{
		return snrMatId;
	}

	public String getSnrMatExt()
	{
		return snrMatExt;
	}

	public String getSnrMatBez()
	{
		return snrMatBez;
	}

	public Double getMeRest()
	{
		return meRest;
	}

	public Date getCreated()
	{
		return created;
	}

	public Date getStamp()
	{
		return stamp;
	}

	public long getWerkId()
	{
		return werkId;
	}
}
