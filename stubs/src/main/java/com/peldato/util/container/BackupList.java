// Stand-in for the suite's list holder: a list of records handed between data objects and table models.
package com.peldato.util.container;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BackupList<E>
{
	private final List<E> list;

	public BackupList(Collection<? extends E> elements)
	{
		list = elements == null ? new ArrayList<E>() : new ArrayList<E>(elements);
	}

	public List<E> getList()
	{
		return list;
	}
}
