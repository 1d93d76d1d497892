// Stand-in for the suite's data-object panel: a table of data objects with one column per FieldInfo.
package com.peldato.mes.gui;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.peldato.mes.gui.basic.table.model.EasyWorksDefaultTableModel;
import com.peldato.mes.gui.basic.table.view.EasyWorksDefaultTable;
import com.peldato.resource.ResourcePool;
import com.peldato.util.container.FieldInfo;

public class MesDoPanel<T> extends JPanel
{
	private static final long serialVersionUID = 1L;
	private final EasyWorksDefaultTableModel<T> model;
	private final EasyWorksDefaultTable<T> table;

	public MesDoPanel(List<FieldInfo> columns, String name)
	{
		super(new BorderLayout());
		setName(name);
		model = new EasyWorksDefaultTableModel<T>(name)
		{
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int row, int column)
			{
				return columns.get(column).getValue(getRecord(row));
			}
		};
		for (int i = 0; i < columns.size(); i++)
		{
			model.addColumn(ResourcePool.getInstance().getString(columns.get(i).getResourceId()), String.valueOf(columns.get(i)), i, 120);
		}
		table = new EasyWorksDefaultTable<T>(model);
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	public void setData(List<T> data)
	{
		model.setValues(data);
	}

	/** The selected data object, null when none. */
	public T getSelectedValue()
	{
		int row = table.getSelectedRowSorted();
		return row < 0 ? null : model.getRecord(row);
	}

	public EasyWorksDefaultTable<?> getWrappedComponent()
	{
		return table;
	}
}
