// Stand-in for the suite's logging facade: writes levelled lines to standard error.
package com.peldato.util.logging;

public class LogHandler
{
	public static void error(String text)
	{
		System.err.println("ERROR " + text);
	}

	public static void info(String text)
	{
		System.err.println("INFO  " + text);
	}

	public static void debug(String text)
	{
		if (Boolean.getBoolean("mda.debug"))
		{
			System.err.println("DEBUG " + text);
		}
	}
}
