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
	public interface COLUMN
	{
		FieldInfo WE_POS_WE_POS = new FieldInfo(91009, "wePosWePos");
		FieldInfo WE_POS_ARTIKEL = new FieldInfo(70394, "wePosArtikel");
		FieldInfo WE_POS_CHARGE_NR = new FieldInfo(70413, "wePosChargeNr");
		FieldInfo WE_POS_CREATED = new FieldInfo(91004, "wePosCreated");
		FieldInfo WE_POS_ECCN_NO = new FieldInfo(91010, "wePosEccnNo");
		FieldInfo WE_POS_ME = new FieldInfo(91011, "wePosMe");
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
