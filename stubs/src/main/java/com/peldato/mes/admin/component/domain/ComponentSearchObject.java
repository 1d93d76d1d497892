// Stand-in for the suite's search criteria of components.
package com.peldato.mes.admin.component.domain;

public class ComponentSearchObject
{
	private long werkId;
	private String name;

	public ComponentSearchObject(long werkId)
	{
		this.werkId = werkId;
	}

	public long getWerkId()
	{
		return werkId;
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
