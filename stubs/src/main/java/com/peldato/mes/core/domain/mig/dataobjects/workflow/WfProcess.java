// Stand-in for the suite's data object: a workflow process that releases an MDA element revision.
package com.peldato.mes.core.domain.mig.dataobjects.workflow;

public class WfProcess
{
	private long processId;
	private long versId;
	private long state;
	private String name;

	public long getProcessId()
	{
		return processId;
	}

	public void setProcessId(long processId)
	{
		this.processId = processId;
	}

	public long getVersId()
	{
		return versId;
	}

	public void setVersId(long versId)
	{
		this.versId = versId;
	}

	public long getState()
	{
		return state;
	}

	public void setState(long state)
	{
		this.state = state;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}
}
