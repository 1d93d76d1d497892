// Stand-in for the suite's equipment type combo box: the equipment types, an empty entry first.
package com.peldato.mes.gui.combobox;

import com.peldato.artes.ihas.Store;
import com.peldato.gui.GuiComboBox;
import com.peldato.mes.core.domain.entity.GloPmTypeDO;

public class MesPmTypeComboBox extends GuiComboBox
{
	private static final long serialVersionUID = 1L;

	/** The module passes 1411; its meaning is unknown and the stand-in does not use it. */
	public MesPmTypeComboBox(int option)
	{
	}

	public void fillValue()
	{
		removeAllItems();
		addItem("");
		for (GloPmTypeDO type : Store.get().pmTypes)
		{
			addItem(type);
		}
	}

	/** The chosen GloPmTypeDO, or null for the empty entry. */
	@Override
	public Object getSelectedValue()
	{
		return getSelectedItem() instanceof GloPmTypeDO ? getSelectedItem() : null;
	}
}
