// Stand-in for the suite's column description of a data object: caption id and the bean property shown.
package com.peldato.util.container;

public interface FieldInfo
{
	int getResourceId();

	String getProperty();

	/** The value of this column for one record, read through its bean getter. */
	default Object getValue(Object row)
	{
		String name = Character.toUpperCase(getProperty().charAt(0)) + getProperty().substring(1);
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
