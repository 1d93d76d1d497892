// Stand-in for the suite's table toolkit: a scrolled table on a model.
package com.peldato.mes.gui.basic.table.view;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.peldato.mes.gui.basic.table.model.EasyWorksDefaultTableModel;

public class EasyWorksSumTablePanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	public EasyWorksDefaultTable<?> masterTable;

	public EasyWorksSumTablePanel(EasyWorksDefaultTableModel<?> model)
	{
		super(new BorderLayout());
		masterTable = new EasyWorksDefaultTable<Object>(model);
		JScrollPane scrollPane = new JScrollPane(masterTable);
		scrollPane.addMouseListener(masterTable);
		add(scrollPane, BorderLayout.CENTER);
	}

	public int getSelectedRowSorted()
	{
		return masterTable.getSelectedRowSorted();
	}
}
