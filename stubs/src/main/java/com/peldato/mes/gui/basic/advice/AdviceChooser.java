// Stand-in for the suite's advice chooser: a modal dialog listing the plant's advices.
package com.peldato.mes.gui.basic.advice;

import java.util.stream.Collectors;

import com.peldato.artes.ihas.Store;
import com.peldato.mes.core.domain.mig.dataobjects.glo.Advice;
import com.peldato.mes.gui.basic.templates.dialog.StandardDialog;
import com.peldato.resource.ResourcePool;

public class AdviceChooser extends StandardDialog
{
	private static final long serialVersionUID = 1L;

	/** The plant's advices whose text matches the given text ('*' wildcard). */
	public AdviceChooser(long werkId, String text)
	{
		ResourcePool res = ResourcePool.getInstance();
		initChooser(res.getString(92001), "*", new String[] { res.getString(72778) },
			() -> Store.get().advices.stream().filter(a -> a.getWerkId() == werkId && Store.like(text, a.getAdvice())).collect(Collectors.toList()),
			r -> new Object[] { ((Advice) r).getAdvice() }, false);
	}

	public Advice getSelectedAdvice()
	{
		return (Advice) getSelectedRecord();
	}
}
