// Stand-in for the suite's column description of a data object: caption id and the bean property shown.
package com.peldato.util.container;

public class FieldInfo
{
	private final int resourceId;
	private final String property;

	public FieldInfo(int resourceId, String property)
	{
		this.resourceId = resourceId;
		this.property = property;
	}

	public int getResourceId()
	{
		return resourceId;
	}

	/** The value of this column for one record, read through its bean getter. */
	public Object getValue(Object row)
	{
		String name = Character.toUpperCase(property.charAt(0)) + property.substring(1);
		try
		{
			return row.getClass().getMethod("get" + name).invoke(row);
		}
		catch (ReflectiveOperationException ex)
		{
			throw new IllegalStateException(ex);
		}
	}
}
