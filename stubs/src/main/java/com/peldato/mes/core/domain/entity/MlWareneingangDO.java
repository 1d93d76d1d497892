// Stand-in for the suite's data object: a goods receipt.
package com.peldato.mes.core.domain.entity;

import com.peldato.util.container.FieldInfo;
import java.util.Date;

public class MlWareneingangDO
{
	private long weId;
	private String weNr;
	private Date weDatum;
	private String lieferscheinNr;
	private Date lieferscheinDatum;
	private long werkId;

	/** The columns a MesDoPanel can show of this record. */
	public enum COLUMN implements FieldInfo
	{
		WE_NR(62267, "weNr"),
		WE_DATUM(91006, "weDatum"),
		LIEFERSCHEIN_NR(91007, "lieferscheinNr"),
		LIEFERSCHEIN_DATUM(91008, "lieferscheinDatum");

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

	public long getWeId()
	{
		return weId;
	}

	public String getWeNr()
	{
		return weNr;
	}

	public Date getWeDatum()
	{
		return weDatum;
	}

	public String getLieferscheinNr()
	{
		return lieferscheinNr;
	}

	public Date getLieferscheinDatum()
	{
		return lieferscheinDatum;
	}

	public long getWerkId()
	{
		return werkId;
	}
}
