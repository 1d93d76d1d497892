// Stand-in for the suite's advice table cell: shows the advice text.
package com.peldato.mes.gui.basic.advice;

public class AdviceCellMarker
{
	private final String advice;

	public AdviceCellMarker(long adviceId, String advice)
	{
		this.advice = advice == null ? "" : advice;
	}

	@Override
	public String toString()
	{
		return advice;
	}
}
