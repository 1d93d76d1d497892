// Stand-in for the suite's resource message reference: a message id resolved through the resource pool.
package com.peldato.resource;

public class ResourceMessage extends ResourceString
{
	public ResourceMessage(int id)
	{
		super(id);
	}
}
