// Stand-in for the suite's data object: an advice.
package com.peldato.mes.core.domain.mig.dataobjects.glo;

public class Advice
{
	private long adviceId;
	private String advice;
	private long werkId;

	public long getAdviceId()
	{
		return adviceId;
	}

	public String getAdvice()
	{
		return advice;
	}

	public long getWerkId()
	{
		return werkId;
	}
}
