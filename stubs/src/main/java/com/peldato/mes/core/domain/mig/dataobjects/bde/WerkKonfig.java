// Stand-in for the suite's data object: a configuration entry of a plant.
package com.peldato.mes.core.domain.mig.dataobjects.bde;

public class WerkKonfig
{
	private long werkId;
	private int code;
	private String codeValue;

	public long getWerkId()
	{
		return werkId;
	}

	public int getCode()
	{
		return code;
	}

	public String getCodeValue()
	{
		return codeValue;
	}
}
