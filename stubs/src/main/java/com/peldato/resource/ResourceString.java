// Stand-in for the suite's resource text reference: a text id resolved through the resource pool.
package com.peldato.resource;

public class ResourceString
{
	private final int id;

	public ResourceString(int id)
	{
		this.id = id;
	}

	@Override
	public String toString()
	{
		return ResourcePool.getInstance().getString(id);
	}
}
