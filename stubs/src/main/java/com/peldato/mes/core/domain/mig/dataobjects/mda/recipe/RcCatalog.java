// Stand-in for the suite's data object: a recipe parameter (a row of a recipe) with its limits.
package com.peldato.mes.core.domain.mig.dataobjects.mda.recipe;

import java.util.Date;

public class RcCatalog
{
	private long rcCatalogId;
	private String name = "";
	private char typ = 'V';
	private String remark = "";
	private char visible = 'J';
	private String nomVal = "";
	private String minVal = "";
	private String maxVal = "";
	private String toleranz = "";
	private String unit = "";
	private String minValEgOk = "";
	private String maxValEgOk = "";
	private String minValEgAus = "";
	private String maxValEgAus = "";
	private int messtyp;
	private double weighting;
	private int distributionType;
	private double confidenceInterval;
	private int cleanupMode;
	private Date stamp = new Date();

	public Object getMesstypObj()
	{
		return Integer.valueOf(messtyp);
	}

	public long getRcCatalogId()
	{
		return rcCatalogId;
	}

	public String getName()
	{
		return name;
	}

	public char getTyp()
	{
		return typ;
	}

	public String getRemark()
	{
		return remark;
	}

	public char getVisible()
	{
		return visible;
	}

	public String getNomVal()
	{
		return nomVal;
	}

	public void setNomVal(String nomVal)
	{
		this.nomVal = nomVal;
	}

	public String getMinVal()
	{
		return minVal;
	}

	public void setMinVal(String minVal)
	{
		this.minVal = minVal;
	}

	public String getMaxVal()
	{
		return maxVal;
	}

	public void setMaxVal(String maxVal)
	{
		this.maxVal = maxVal;
	}

	public String getToleranz()
	{
		return toleranz;
	}

	public String getUnit()
	{
		return unit;
	}

	public String getMinValEgOk()
	{
		return minValEgOk;
	}

	public String getMaxValEgOk()
	{
		return maxValEgOk;
	}

	public String getMinValEgAus()
	{
		return minValEgAus;
	}

	public String getMaxValEgAus()
	{
		return maxValEgAus;
	}

	public int getMesstyp()
	{
		return messtyp;
	}

	public double getWeighting()
	{
		return weighting;
	}

	public int getDistributionType()
	{
		return distributionType;
	}

	public double getConfidenceInterval()
	{
		return confidenceInterval;
	}

	public int getCleanupMode()
	{
		return cleanupMode;
	}

	public Date getStamp()
	{
		return stamp;
	}
}
