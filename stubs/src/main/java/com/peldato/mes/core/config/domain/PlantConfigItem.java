// Stand-in for the suite's data object: a configuration entry of a plant.
package com.peldato.mes.core.config.domain;

public class PlantConfigItem
{
	private long werkId;
	private long code;
	private String codeValue;

	public long getWerkId()
	{
		return werkId;
	}

	public long getCode()
	{
		return code;
	}

	public String getCodeValue()
	{
		return codeValue;
	}
}
