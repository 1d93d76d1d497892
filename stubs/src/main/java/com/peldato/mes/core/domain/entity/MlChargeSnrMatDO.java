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
	public interface COLUMN
	{
		FieldInfo SNR_MAT_EXT = new FieldInfo(79760, "snrMatExt");
		FieldInfo SNR_MAT_BEZ = new FieldInfo(91012, "snrMatBez");
		FieldInfo ME_REST = new FieldInfo(91003, "meRest");
		FieldInfo CREATED = new FieldInfo(91004, "created");
		FieldInfo STAMP = new FieldInfo(91005, "stamp");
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
