// Stand-in for the suite's value holder: a value with the text id that names it.
package com.peldato.mes.util.container;

public class DataContainer
{
	private final Object value;
	private final int resourceKeyText;

	public DataContainer(Object value, int resourceKeyText)
	{
		this.value = value;
		this.resourceKeyText = resourceKeyText;
	}

	public Object getValue()
	{
		return value;
	}

	public int getResourceKeyText()
	{
		return resourceKeyText;
	}
}
