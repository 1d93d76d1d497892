// Stand-in for the suite's data object: a recipe revision (MDA type 2) with its rows.
package com.peldato.mes.core.domain.mig.dataobjects.mda;

import com.peldato.util.container.BackupList;

public class MDARecipe extends MDARevision
{
	private BackupList data;
	private MDARootKey rootKeyRef;

	public void setRootKey(MDARootKey rootKey)
	{
		this.rootKeyRef = rootKey;
	}

	public Boolean isAktivObj()
	{
		return Boolean.valueOf(isAktiv());
	}

	public BackupList getData()
	{
		return data;
	}

	public void setData(BackupList data)
	{
		this.data = data;
	}

	public MDARootKey getRootKeyRef()
	{
		return rootKeyRef;
	}
}
