// Stand-in for the suite's data object: a component (resource) of a plant.
package com.peldato.mes.core.domain.entity;

import com.peldato.util.container.FieldInfo;

public class BdeComponentDO
{
	private long id;
	private String name;
	private String description;
	private long werkId;

	/** The columns a MesDoPanel can show of this record. */
	public interface COLUMN
	{
		FieldInfo NAME = new FieldInfo(78097, "name");
		FieldInfo DESCRIPTION = new FieldInfo(99290, "description");
	}

	public long getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public String getDescription()
	{
		return description;
	}

	public long getWerkId()
	{
		return werkId;
	}
}
