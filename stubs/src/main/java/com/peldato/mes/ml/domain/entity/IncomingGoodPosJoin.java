// Stand-in for the suite's data object: a position of a goods receipt.
package com.peldato.mes.ml.domain.entity;

import com.peldato.util.container.FieldInfo;
import java.util.Date;

public class IncomingGoodPosJoin
{
	private long weId;
	private int wePosWePos;
	private String wePosArtikel;
	private String wePosChargeNr;
	private Date wePosCreated;
	private String wePosEccnNo;
	private Double wePosMe;

	/** The columns a MesDoPanel can show of this record. */
	public enum COLUMN implements FieldInfo
	{
		WE_POS_WE_POS(91009, "wePosWePos"),
		WE_POS_ARTIKEL(70394, "wePosArtikel"),
		WE_POS_CHARGE_NR(70413, "wePosChargeNr"),
		WE_POS_CREATED(91004, "wePosCreated"),
		WE_POS_ECCN_NO(91010, "wePosEccnNo"),
		WE_POS_ME(91011, "wePosMe");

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

	public int getWePosWePos()
	{
		return wePosWePos;
	}

	public String getWePosArtikel()
	{
		return wePosArtikel;
	}

	public String getWePosChargeNr()
	{
		return wePosChargeNr;
	}

	public Date getWePosCreated()
	{
		return wePosCreated;
	}

	public String getWePosEccnNo()
	{
		return wePosEccnNo;
	}

	public Double getWePosMe()
	{
		return wePosMe;
	}
}
