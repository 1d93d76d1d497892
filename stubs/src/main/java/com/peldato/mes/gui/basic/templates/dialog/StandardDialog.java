// Stand-in for the suite's dialog template: a modal dialog with an exit code, chooser and OK/Cancel support, and error messages.
package com.peldato.mes.gui.basic.templates.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import com.peldato.artes.ihas.Store;
import com.peldato.gui.GuiButton;
import com.peldato.gui.GuiTextField;
import com.peldato.mes.gui.MesContext;
import com.peldato.mes.gui.basic.table.model.EasyWorksDefaultTableModel;
import com.peldato.mes.gui.basic.table.view.EasyWorksDefaultTable;
import com.peldato.resource.ResourcePool;
import com.peldato.util.logging.LogHandler;

public class StandardDialog extends JDialog
{
	private static final long serialVersionUID = 1L;
	public static final int OK_OPTION = 0;
	public static final int CANCEL_OPTION = 2;

	private int exit = CANCEL_OPTION;
	private EasyWorksDefaultTable<Object> chooserTable;
	private EasyWorksDefaultTableModel<Object> chooserModel;
	private final List<Object> selectedRecords = new ArrayList<Object>();

	public StandardDialog()
	{
		super(MesContext.instance().getFrame(), true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/** CANCEL_OPTION unless OK closed the dialog. */
	public int exitBy()
	{
		return exit;
	}

	/** Both show() and setVisible(true) come here: sizes and centres the dialog, then blocks while it is open. */
	@Override
	@Deprecated
	public void show()
	{
		exit = CANCEL_OPTION;
		if (getWidth() == 0 || getHeight() == 0)
		{
			pack();
		}
		setLocationRelativeTo(getOwner());
		super.show();
	}

	/**
	 * Builds a chooser: a search field ('*' wildcard, Enter or Load refilters), a table of the records
	 * with a matching cell, OK (needs a selected row) and Cancel.
	 */
	protected void initChooser(String title, String search, String[] columnTitles, Supplier<List<?>> records, Function<Object, Object[]> cells, boolean multi)
	{
		setTitle(title);
		GuiTextField txt_search = new GuiTextField();
		txt_search.setColumns(20);
		txt_search.setValue(search);
		chooserModel = new EasyWorksDefaultTableModel<Object>("chooser")
		{
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int row, int column)
			{
				return cells.apply(getRecord(row))[column];
			}
		};
		for (int i = 0; i < columnTitles.length; i++)
		{
			chooserModel.addColumn(columnTitles[i], "c" + i, i, 120);
		}
		chooserTable = new EasyWorksDefaultTable<Object>(chooserModel);
		chooserTable.setSelectionMode(multi ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
		Runnable refill = () -> {
			try
			{
				String pattern = txt_search.getText().trim();
				List<Object> rows = new ArrayList<Object>();
				for (Object record : records.get())
				{
					for (Object cell : cells.apply(record))
					{
						if (Store.like(pattern, cell == null ? null : cell.toString()))
						{
							rows.add(record);
							break;
						}
					}
				}
				chooserModel.setValues(rows);
				chooserTable.doOptimaleSpaltenBreite();
				chooserTable.setRowSelected(0);
			}
			catch (Exception ex)
			{
				showErrorMessage(ex);
			}
		};
		txt_search.addActionListener(e -> refill.run());
		GuiButton btn_load = new GuiButton(GuiButton.LOAD_ACTION);
		btn_load.addGuiActionListener(a -> refill.run());
		chooserTable.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2)
				{
					closeWithOk();
				}
			}
		});
		JPanel pnSearch = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnSearch.add(new JLabel(ResourcePool.getInstance().getString(4)));
		pnSearch.add(txt_search);
		pnSearch.add(btn_load);
		getContentPane().add(pnSearch, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(chooserTable), BorderLayout.CENTER);
		getContentPane().add(createOkCancelPanel(), BorderLayout.SOUTH);
		setSize(640, 420);
		refill.run();
	}

	/** The chosen record after OK (the first when several). */
	protected Object getSelectedRecord()
	{
		return selectedRecords.isEmpty() ? null : selectedRecords.get(0);
	}

	protected List<Object> getSelectedRecords()
	{
		return selectedRecords;
	}

	/** OK and Cancel buttons: OK closes with OK_OPTION when onOk() agrees, Cancel closes with CANCEL_OPTION. */
	protected JPanel createOkCancelPanel()
	{
		JPanel pnButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		GuiButton btn_ok = new GuiButton(GuiButton.OK_ACTION_ID);
		btn_ok.addGuiActionListener(a -> closeWithOk());
		GuiButton btn_cancel = new GuiButton(GuiButton.CANCEL_ACTION_ID);
		btn_cancel.addGuiActionListener(a -> {
			exit = CANCEL_OPTION;
			dispose();
		});
		pnButtons.add(btn_ok);
		pnButtons.add(btn_cancel);
		return pnButtons;
	}

	private void closeWithOk()
	{
		if (onOk())
		{
			exit = OK_OPTION;
			dispose();
		}
	}

	/** Called by OK; true closes the dialog with OK_OPTION. For a chooser it needs a selected row. */
	protected boolean onOk()
	{
		if (chooserTable == null)
		{
			return true;
		}
		int[] rows = chooserTable.getSelectedRowsSorted();
		if (rows.length == 0)
		{
			return false;
		}
		selectedRecords.clear();
		for (int row : rows)
		{
			selectedRecords.add(chooserModel.getRecord(row));
		}
		return true;
	}

	public static void showErrorMessage(Throwable th)
	{
		String message = th.getMessage() != null ? th.getMessage() : th.toString();
		showErrorMessage(MesContext.instance().getFrame(), ResourcePool.getInstance().getString(5), message);
	}

	/** Logs the message and shows it in a modal error dialog. */
	public static void showErrorMessage(Frame owner, String title, String message)
	{
		LogHandler.error(title + ": " + message);
		JOptionPane.showMessageDialog(owner, message, title, JOptionPane.ERROR_MESSAGE);
	}
}
