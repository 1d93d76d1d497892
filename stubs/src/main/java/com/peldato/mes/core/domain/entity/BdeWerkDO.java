// Stand-in for the suite's data object: a plant.
package com.peldato.mes.core.domain.entity;

public class BdeWerkDO
{
	private long werkId;
	private String werkNr;
	private String bezeichnung;

	@Override
	public String toString()
	{
		return werkNr + " " + bezeichnung;
	}

	public long getWerkId()
	{
		return werkId;
	}
}
