// Stand-in for the suite's service lookup: gives the in-memory implementation of a service interface.
package com.peldato.artes.ihas;

public class ServiceLocator
{
	private static final Object[] SERVICES = { MdaServer.instance(), new MasterDataServer() };

	public static <T> T getService(Class<T> type) throws LookupException
	{
		for (Object service : SERVICES)
		{
			if (type.isInterface() && type.isInstance(service))
			{
				return type.cast(service);
			}
		}
		throw new LookupException("no service for " + type.getName());
	}
}
