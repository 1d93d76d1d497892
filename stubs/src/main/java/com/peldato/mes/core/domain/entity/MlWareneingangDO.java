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
	public interface COLUMN
	{
		FieldInfo WE_NR = new FieldInfo(62267, "weNr");
		FieldInfo WE_DATUM = new FieldInfo(91006, "weDatum");
		FieldInfo LIEFERSCHEIN_NR = new FieldInfo(91007, "lieferscheinNr");
		FieldInfo LIEFERSCHEIN_DATUM = new FieldInfo(91008, "lieferscheinDatum");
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
