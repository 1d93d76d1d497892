// Stand-in for the suite's module start panel: the container a module fills once the host initialises it.
package com.peldato.mes.gui.suite;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import com.peldato.mes.core.domain.entity.BdeWerkDO;
import com.peldato.mes.gui.MesContext;
import com.peldato.resource.ResourcePool;

public abstract class MesStartPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	private final int titleResId;
	private boolean initialized;

	public MesStartPanel(int titleResId, int descriptionResId, int[] menuResIds)
	{
		super(new BorderLayout());
		this.titleResId = titleResId;
	}

	protected abstract void mesInitialize();

	protected abstract void mesSiteChanged(BdeWerkDO newSelectedSite);

	protected boolean hasPermission(long bit)
	{
		return MesContext.instance().hasPermission(bit);
	}

	/** The host's call: runs mesInitialize the first time only. */
	void initModule()
	{
		if (!initialized)
		{
			initialized = true;
			mesInitialize();
		}
	}

	String getTitleText()
	{
		return ResourcePool.getInstance().getString(titleResId);
	}
}
