// Stand-in for the suite's client cache: one map shared by all panels of the client.
package com.peldato.mes.gui.basic.cache;

import java.util.concurrent.ConcurrentHashMap;

public class EwClientCache
{
	private static final EwClientCache INSTANCE = new EwClientCache();
	private final ConcurrentHashMap<String, Object> map = new ConcurrentHashMap<String, Object>();

	public static EwClientCache getInstance()
	{
		return INSTANCE;
	}

	public boolean containsKey(String key)
	{
		return map.containsKey(key);
	}

	public void put(String key, Object value)
	{
		map.put(key, value);
	}

	public void remove(String key)
	{
		map.remove(key);
	}

	public Object get(String key)
	{
		return map.get(key);
	}
}
