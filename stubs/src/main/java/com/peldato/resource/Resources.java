// Stand-in for the suite's resource groups: interfaces that hand the shared resource pool to their implementors.
package com.peldato.resource;

public class Resources
{
	public interface AdmRes
	{
		ResourcePool resPool = ResourcePool.getInstance();
	}

	public interface Basic
	{
		ResourcePool resPool = ResourcePool.getInstance();
	}

	public interface WorkFlow
	{
	}
}
