// Stand-in for the suite's MDA toolkit: the table model of MDA element revisions (type, name, version, state, group).
package com.peldato.mes.gui.basic.mda;

import java.util.ArrayList;
import java.util.List;

import com.peldato.mes.core.domain.mig.dataobjects.mda.MDARevision;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDATyp;
import com.peldato.mes.gui.basic.table.model.EasyWorksDefaultTableModel;

public class MDAElementTableModel extends EasyWorksDefaultTableModel<MDARevision>
{
	private static final long serialVersionUID = 1L;
	/** Captions: MDA type, element name, version, active, status, edited by, group path. */
	private static final int[] COLUMNS = { 70226, 69929, 70263, 69915, 70392, 93000, 72624 };
	private static final int[] WIDTHS = { 100, 200, 60, 50, 100, 80, 200 };
	private List<MDARevision> data = new ArrayList<MDARevision>();

	public MDAElementTableModel(List<MDARevision> data)
	{
		super("MDAElementTableModel");
		for (int i = 0; i < COLUMNS.length; i++)
		{
			addColumn(resPool.getString(COLUMNS[i]), resPool.getString(COLUMNS[i]), i, WIDTHS[i]);
		}
		if (data != null)
		{
			this.data = new ArrayList<MDARevision>(data);
		}
		setValues(this.data);
	}

	/** Replaces the rows (a copy of the list); null clears. */
	public void setData(List<MDARevision> data)
	{
		this.data = data == null ? new ArrayList<MDARevision>() : new ArrayList<MDARevision>(data);
		setValues(this.data);
	}

	public List<MDARevision> getData()
	{
		return data;
	}

	public void addRecord(MDARevision rev)
	{
		data.add(rev);
		fireTableRowsInserted(data.size() - 1, data.size() - 1);
	}

	/** Replaces the row; a row out of range or a null revision changes nothing. */
	public void setElementAt(int row, MDARevision rev)
	{
		if (rev != null && row >= 0 && row < data.size())
		{
			data.set(row, rev);
			fireTableRowsUpdated(row, row);
		}
	}

	public void removeAt(int row)
	{
		if (row >= 0 && row < data.size())
		{
			data.remove(row);
			fireTableRowsDeleted(row, row);
		}
	}

	@Override
	public Object getValueAt(int row, int col)
	{
		return getValueAt(getRecord(row), col);
	}

	public Object getValueAt(MDARevision rev, int col)
	{
		if (rev == null)
		{
			return "";
		}
		switch (col)
		{
		case 0:
			return MDATyp.getTypBez(rev.getMdaTyp());
		case 1:
			return rev.getName() == null ? "" : rev.getName();
		case 2:
			return rev.getVersMajor() + "." + rev.getVersMinor();
		case 3:
			return Boolean.valueOf(rev.isAktiv());
		case 4:
			return getStateText(rev);
		case 5:
			return rev.getEditUserId() == 0 ? "" : String.valueOf(rev.getEditUserId());
		case 6:
			return rev.getGrouppath() == null ? "" : rev.getGrouppath();
		default:
			return "";
		}
	}

	/** Released, denied, in workflow, being edited (checked out) or free. */
	private String getStateText(MDARevision rev)
	{
		if (rev.getWfState() == 10)
		{
			return resPool.getString(58505);
		}
		if (rev.getWfState() == -10)
		{
			return resPool.getString(70272);
		}
		if (rev.getWfProcessId() != 0)
		{
			return resPool.getString(70273);
		}
		return resPool.getString(rev.getEditUserId() != 0 ? 70276 : 70275);
	}
}
