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
	public enum COLUMN implements FieldInfo
	{
		CHARGE_SNR_SNR_EXT(83656, "chargeSnrSnrExt"),
		CHARGE_SNR_AKTIV(69915, "chargeSnrAktiv"),
		CHARGE_ARTIKEL(70394, "chargeArtikel"),
		CHARGE_CHARGE_EXT(70413, "chargeChargeExt"),
		CHARGE_CHARGE_BEZ(91001, "chargeChargeBez"),
		CHARGE_SNR_GESPERRT(91002, "chargeSnrGesperrt");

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
