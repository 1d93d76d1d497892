// Stand-in for the suite's data object: a group of the MDA group tree of a plant; root groups carry the id of their MDA type.
package com.peldato.mes.core.domain.mig.dataobjects.mda;

public class MdaGroup
{
	private long groupId;
	private long parentId;
	private String name;
	private int mdaTyp;
	private long werkId;

	/** Root groups have the code of their MDA type as id; ordinary groups start at 1000. */
	public static boolean isRootNode(long groupId)
	{
		return groupId > 0 && groupId < 1000;
	}

	@Override
	public String toString()
	{
		return name;
	}

	public long getGroupId()
	{
		return groupId;
	}

	public long getParentId()
	{
		return parentId;
	}

	public String getName()
	{
		return name;
	}

	public int getMdaTyp()
	{
		return mdaTyp;
	}

	public long getWerkId()
	{
		return werkId;
	}
}
