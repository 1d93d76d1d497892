// Stand-in for the suite's MDA toolkit: the table model of the rows (parameters) of a recipe revision.
package com.peldato.mes.gui.basic.mda.recipe;

import java.util.ArrayList;
import java.util.List;

import com.peldato.mes.core.domain.mig.dataobjects.mda.recipe.RcData;
import com.peldato.mes.gui.basic.table.model.EasyWorksDefaultTableModel;
import com.peldato.util.container.BackupList;

public class RcRecipeModel extends EasyWorksDefaultTableModel<RcData>
{
	private static final long serialVersionUID = 1L;
	/** Captions of the model columns 0-18: state, name, remark, typ, messtyp, min, max, nom, unit, visible, toleranz, min/max ok, min/max aus, weighting, distribution, confidence, cleanup. */
	private static final int[] COLUMNS = { 69896, 69884, 69882, 69883, 69876, 69880, 69879, 69885, 69877, 69881, 69878, 69875, 69874, 69873, 69872, 69868, 69869, 69870, 93001 };
	/** The columns the recipe editor lets the user change: min, max and nominal value. */
	private static final int MINVAL = 5, MAXVAL = 6, NOMVAL = 7;
	private boolean editable;

	public RcRecipeModel(String name)
	{
		super(name);
		for (int i = 0; i < COLUMNS.length; i++)
		{
			addColumn(resPool.getString(COLUMNS[i]), resPool.getString(COLUMNS[i]), i, i == 1 || i == 2 ? 150 : 80);
		}
	}

	/** Replaces the rows by the RcData elements of the list (the same objects, so edits reach the recipe). */
	public void initialize(BackupList list, int mode)
	{
		List<RcData> rows = new ArrayList<RcData>();
		if (list != null && list.getList() != null)
		{
			for (Object row : list.getList())
			{
				rows.add((RcData) row);
			}
		}
		setValues(rows);
	}

	public void setEditable(boolean editable)
	{
		this.editable = editable;
	}

	@Override
	public boolean isCellEditable(int row, int col)
	{
		return editable && (col == MINVAL || col == MAXVAL || col == NOMVAL);
	}

	@Override
	public void setValueAt(Object value, int row, int col)
	{
		RcData data = getRecord(row);
		String text = value == null ? "" : value.toString();
		if (col == MINVAL)
		{
			data.setMinVal(text);
		}
		else if (col == MAXVAL)
		{
			data.setMaxVal(text);
		}
		else if (col == NOMVAL)
		{
			data.setNomVal(text);
		}
		fireTableRowsUpdated(row, row);
	}

	@Override
	public Object getValueAt(int row, int col)
	{
		RcData d = getRecord(row);
		if (d == null)
		{
			return "";
		}
		switch (col)
		{
		case 0: return Long.valueOf(d.getState());
		case 1: return d.getName();
		case 2: return d.getRemark();
		case 3: return String.valueOf(d.getTyp());
		case 4: return Integer.valueOf(d.getMesstyp());
		case 5: return d.getMinVal();
		case 6: return d.getMaxVal();
		case 7: return d.getNomVal();
		case 8: return d.getUnit();
		case 9: return String.valueOf(d.getVisible());
		case 10: return d.getToleranz();
		case 11: return d.getMinValEgOk();
		case 12: return d.getMaxValEgOk();
		case 13: return d.getMinValEgAus();
		case 14: return d.getMaxValEgAus();
		case 15: return Double.valueOf(d.getWeighting());
		case 16: return Integer.valueOf(d.getDistributionType());
		case 17: return Double.valueOf(d.getConfidenceInterval());
		case 18: return Integer.valueOf(d.getCleanupMode());
		default: return "";
		}
	}
}
