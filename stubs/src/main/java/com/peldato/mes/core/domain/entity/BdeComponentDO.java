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
	public enum COLUMN implements FieldInfo
	{
		NAME(78097, "name"),
		DESCRIPTION(99290, "description");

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
