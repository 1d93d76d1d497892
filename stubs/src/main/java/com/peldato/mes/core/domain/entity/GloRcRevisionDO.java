// Stand-in for the suite's data object: the version of a recipe revision, major and minor in one number.
package com.peldato.mes.core.domain.entity;

import com.peldato.mes.core.domain.mig.dataobjects.mda.MDARecipe;

public class GloRcRevisionDO
{
	private long elementId;
	private Integer version;

	public GloRcRevisionDO(MDARecipe recipe)
	{
		this.elementId = recipe.getId();
		this.version = Integer.valueOf(recipe.getVersMajor() * 1000 + recipe.getVersMinor());
	}

	public long getElementId()
	{
		return elementId;
	}

	public Integer getVersion()
	{
		return version;
	}
}
