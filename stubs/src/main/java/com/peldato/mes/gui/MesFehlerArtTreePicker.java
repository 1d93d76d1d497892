// Stand-in for the suite's error code picker: a combo box of the QS error codes (type "F"), an empty entry first.
package com.peldato.mes.gui;

import javax.swing.JComboBox;

import com.peldato.artes.ihas.Store;
import com.peldato.mes.core.domain.mig.dataobjects.glo.QsCode;

public class MesFehlerArtTreePicker extends JComboBox<Object>
{
	private static final long serialVersionUID = 1L;

	public MesFehlerArtTreePicker()
	{
		addItem("");
		for (QsCode code : Store.get().qsCodes)
		{
			if ("F".equals(code.getType()))
			{
				addItem(code);
			}
		}
	}

	/** The picker offers single selection only; the module asks for nothing else. */
	public void setMultiSelection(boolean multi)
	{
	}

	/** The picked error code, or null when none is picked. */
	public QsCode getSelectedQSCode()
	{
		return getSelectedItem() instanceof QsCode ? (QsCode) getSelectedItem() : null;
	}
}
