// Stand-in for the suite's data object: a row of a recipe revision: a recipe parameter with its state.
package com.peldato.mes.core.domain.mig.dataobjects.mda.recipe;

public class RcData extends RcCatalog
{
	private long state;

	public RcData()
	{
	}

	/** A row with the values of the given parameter; its state is 0. */
	public RcData(RcCatalog catalog)
	{
		for (java.lang.reflect.Field field : RcCatalog.class.getDeclaredFields())
		{
			try
			{
				field.setAccessible(true);
				field.set(this, field.get(catalog));
			}
			catch (IllegalAccessException ex)
			{
				throw new IllegalStateException(ex);
			}
		}
	}

	public long getState()
	{
		return state;
	}
}
