// Stand-in for the suite's service lookup failure: no service is registered for the asked type.
package com.peldato.artes.ihas;

public class LookupException extends Exception
{
	private static final long serialVersionUID = 1L;

	public LookupException(String message)
	{
		super(message);
	}
}
