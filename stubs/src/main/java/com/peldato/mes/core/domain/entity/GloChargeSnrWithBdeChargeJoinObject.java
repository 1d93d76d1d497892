// Stand-in for the suite's data object: a serial number joined with its order (charge).
package com.peldato.mes.core.domain.entity;

import com.peldato.util.container.FieldInfo;

public class GloChargeSnrWithBdeChargeJoinObject
{
	private long chargeSnrSnrId;
	private String chargeSnrSnrExt;
	private Boolean chargeSnrAktiv;
	private String chargeArtikel;
	private String chargeChargeExt;
	private String chargeChargeBez;
	private Boolean chargeSnrGesperrt;
	private long werkId;

	/** The columns a MesDoPanel can show of this record. */
	public interface COLUMN
	{
		FieldInfo CHARGE_SNR_SNR_EXT = new FieldInfo(83656, "chargeSnrSnrExt");
		FieldInfo CHARGE_SNR_AKTIV = new FieldInfo(69915, "chargeSnrAktiv");
		FieldInfo CHARGE_ARTIKEL = new FieldInfo(70394, "chargeArtikel");
		FieldInfo CHARGE_CHARGE_EXT = new FieldInfo(70413, "chargeChargeExt");
		FieldInfo CHARGE_CHARGE_BEZ = new FieldInfo(91001, "chargeChargeBez");
		FieldInfo CHARGE_SNR_GESPERRT = new FieldInfo(91002, "chargeSnrGesperrt");
	}

	public long getChargeSnrSnrId()
	{
		return chargeSnrSnrId;
	}

	public String getChargeSnrSnrExt()
	{
		return chargeSnrSnrExt;
	}

	public Boolean getChargeSnrAktiv()
	{
		return chargeSnrAktiv;
	}

	public String getChargeArtikel()
	{
		return chargeArtikel;
	}

	public String getChargeChargeExt()
	{
		return chargeChargeExt;
	}

	public String getChargeChargeBez()
	{
		return chargeChargeBez;
	}

	public Boolean getChargeSnrGesperrt()
	{
		return chargeSnrGesperrt;
	}

	public long getWerkId()
	{
		return werkId;
	}
}
