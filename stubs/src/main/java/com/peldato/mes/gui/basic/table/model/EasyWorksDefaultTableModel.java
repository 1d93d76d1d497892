// Stand-in for the suite's table toolkit: a table model of records of one type with columns declared by addColumn.
package com.peldato.mes.gui.basic.table.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import com.peldato.gui.util.ColorValue;
import com.peldato.resource.ResourcePool;

public class EasyWorksDefaultTableModel<T> extends AbstractTableModel
{
	private static final long serialVersionUID = 1L;
	protected ResourcePool resPool = ResourcePool.getInstance();
	protected ColorValue colorValue;
	/** The table showing this model; null until a table takes it. */
	protected JTable table;
	private final List<TableColumn> columnList = new ArrayList<TableColumn>();
	private List<T> records = new ArrayList<T>();

	public EasyWorksDefaultTableModel(String name)
	{
	}

	/** Declares a column: header text, identifier (unique), model index and preferred width. */
	public void addColumn(String name, String identifier, int modelIndex, int width)
	{
		TableColumn column = new TableColumn(modelIndex, width);
		column.setHeaderValue(name);
		column.setIdentifier(identifier);
		columnList.add(column);
		if (table != null)
		{
			fireTableStructureChanged();
		}
	}

	/** Moves a declared column in the view order. */
	public void moveColumn(int from, int to)
	{
		columnList.add(to, columnList.remove(from));
	}

	/** The declared columns in view order (templates; the table copies them). */
	public List<TableColumn> getColumnList()
	{
		return Collections.unmodifiableList(columnList);
	}

	public void setTable(JTable table)
	{
		this.table = table;
	}

	/** Replaces all rows; the list is kept (not copied), so a subclass may change it and fire events. */
	public void setValues(List<T> values)
	{
		records = values == null ? new ArrayList<T>() : values;
		fireTableDataChanged();
	}

	public T getRecord(int row)
	{
		return row < 0 || row >= records.size() ? null : records.get(row);
	}

	@Override
	public int getRowCount()
	{
		return records.size();
	}

	@Override
	public int getColumnCount()
	{
		return columnList.size();
	}

	@Override
	public String getColumnName(int column)
	{
		for (TableColumn c : columnList)
		{
			if (c.getModelIndex() == column)
			{
				return String.valueOf(c.getHeaderValue());
			}
		}
		return super.getColumnName(column);
	}

	@Override
	public boolean isCellEditable(int row, int column)
	{
		return false;
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		return null;
	}
}
