// Stand-in for the suite's value parser: turns a text into a number type, or the default.
package com.peldato.util.tool;

public class ValueParser
{
	public static <T> T format(Class<T> type, String text, T defaultValue)
	{
		try
		{
			if (text == null || text.trim().isEmpty())
			{
				return defaultValue;
			}
			if (type == Integer.class)
			{
				return type.cast(Integer.valueOf(text.trim()));
			}
			if (type == Long.class)
			{
				return type.cast(Long.valueOf(text.trim()));
			}
			if (type == Double.class)
			{
				return type.cast(Double.valueOf(text.trim()));
			}
			return type.cast(text);
		}
		catch (RuntimeException ex)
		{
			return defaultValue;
		}
	}
}
