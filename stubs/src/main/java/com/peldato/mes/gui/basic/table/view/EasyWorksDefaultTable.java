// Stand-in for the suite's table toolkit: a sortable table with popup menu, hideable columns, cell renderers and HTML export.
package com.peldato.mes.gui.basic.table.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import com.peldato.gui.util.ColorValue;
import com.peldato.gui.util.swing.EWPopupHandler;
import com.peldato.gui.util.table.TableHtmlTransformer;
import com.peldato.mes.gui.basic.table.model.EasyWorksDefaultTableModel;

public class EasyWorksDefaultTable<T> extends JTable implements MouseListener
{
	private static final long serialVersionUID = 1L;
	private EWPopupHandler popupHandler;
	private Set<String> hidden;
	private CellRenderer renderer;

	public EasyWorksDefaultTable(TableModel model)
	{
		super();
		hidden = new HashSet<String>();
		renderer = new CellRenderer();
		setAutoCreateRowSorter(true);
		setAutoResizeMode(AUTO_RESIZE_OFF);
		setModel(model);
		addMouseListener(this);
	}

	/** Takes a model; an EasyWorksDefaultTableModel keeps its declared columns and learns its table. */
	@Override
	public void setModel(TableModel model)
	{
		boolean declared = model instanceof EasyWorksDefaultTableModel;
		setAutoCreateColumnsFromModel(!declared);
		if (hidden != null)
		{
			hidden.clear();
			while (getColumnCount() > 0)
			{
				removeColumn(getColumnModel().getColumn(0));
			}
		}
		if (declared)
		{
			((EasyWorksDefaultTableModel<?>) model).setTable(this);
		}
		super.setModel(model);
	}

	@Override
	public void tableChanged(TableModelEvent e)
	{
		super.tableChanged(e);
		if (hidden != null && (e == null || e.getFirstRow() == TableModelEvent.HEADER_ROW))
		{
			addDeclaredColumns();
		}
	}

	/** Adds every declared column that is neither shown nor hidden, at its place in the declared order. */
	private void addDeclaredColumns()
	{
		if (!(getModel() instanceof EasyWorksDefaultTableModel))
		{
			return;
		}
		List<TableColumn> declared = ((EasyWorksDefaultTableModel<?>) getModel()).getColumnList();
		for (int i = 0; i < declared.size(); i++)
		{
			TableColumn spec = declared.get(i);
			String id = String.valueOf(spec.getIdentifier());
			if (hidden.contains(id) || indexOfColumn(id) >= 0)
			{
				continue;
			}
			TableColumn column = new TableColumn(spec.getModelIndex(), spec.getPreferredWidth());
			column.setHeaderValue(spec.getHeaderValue());
			column.setIdentifier(id);
			int target = 0;
			for (int c = 0; c < getColumnCount(); c++)
			{
				if (declaredIndex(declared, getColumnModel().getColumn(c).getIdentifier()) < i)
				{
					target = c + 1;
				}
			}
			addColumn(column);
			moveColumn(getColumnCount() - 1, target);
		}
	}

	private static int declaredIndex(List<TableColumn> declared, Object id)
	{
		for (int i = 0; i < declared.size(); i++)
		{
			if (String.valueOf(declared.get(i).getIdentifier()).equals(id))
			{
				return i;
			}
		}
		return -1;
	}

	private int indexOfColumn(String id)
	{
		for (int c = 0; c < getColumnCount(); c++)
		{
			if (id.equals(getColumnModel().getColumn(c).getIdentifier()))
			{
				return c;
			}
		}
		return -1;
	}

	public void hideColumn(String identifier)
	{
		hidden.add(identifier);
		int c = indexOfColumn(identifier);
		if (c >= 0)
		{
			removeColumn(getColumnModel().getColumn(c));
		}
	}

	public void showColumn(String identifier)
	{
		if (hidden.remove(identifier))
		{
			addDeclaredColumns();
		}
	}

	public TableModel getRealModel()
	{
		return getModel();
	}

	public void setPopupHandler(EWPopupHandler popupHandler)
	{
		this.popupHandler = popupHandler;
	}

	/** Model index of the selected row, -1 when none. */
	public int getSelectedRowSorted()
	{
		int row = getSelectedRow();
		return row < 0 ? -1 : convertRowIndexToModel(row);
	}

	/** Model indexes of the selected rows. */
	public int[] getSelectedRowsSorted()
	{
		int[] rows = getSelectedRows();
		for (int i = 0; i < rows.length; i++)
		{
			rows[i] = convertRowIndexToModel(rows[i]);
		}
		return rows;
	}

	/** Selects a row of the view and scrolls to it. */
	public void setRowSelected(int row)
	{
		if (row >= 0 && row < getRowCount())
		{
			setRowSelectionInterval(row, row);
			scrollRectToVisible(getCellRect(row, 0, true));
		}
	}

	/** Fits each column to its header and cells. */
	public void doOptimaleSpaltenBreite()
	{
		for (int c = 0; c < getColumnCount(); c++)
		{
			TableColumn column = getColumnModel().getColumn(c);
			TableCellRenderer header = column.getHeaderRenderer() != null ? column.getHeaderRenderer() : getTableHeader().getDefaultRenderer();
			int width = header.getTableCellRendererComponent(this, column.getHeaderValue(), false, false, -1, c).getPreferredSize().width;
			for (int r = 0; r < getRowCount(); r++)
			{
				width = Math.max(width, prepareRenderer(getCellRenderer(r, c), r, c).getPreferredSize().width);
			}
			column.setPreferredWidth(width + 10);
		}
	}

	public TableHtmlTransformer getTransferData(String title, Vector<?> text)
	{
		TableHtmlTransformer transformer = new TableHtmlTransformer(this, "table", title);
		for (Object line : text)
		{
			transformer.addContent(String.valueOf(line), true);
		}
		return transformer;
	}

	/** Exports the table as HTML: to the browser, or to extApp when one is given. */
	public void exportToHtml(String extApp, Vector<?> text, String title)
	{
		getTransferData(title, text).exportToApplication(extApp);
	}

	@Override
	public TableCellRenderer getCellRenderer(int row, int column)
	{
		return renderer != null ? renderer : super.getCellRenderer(row, column);
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		showPopup(e);
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		showPopup(e);
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
	}

	@Override
	public void mouseEntered(MouseEvent e)
	{
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
	}

	private void showPopup(MouseEvent e)
	{
		if (!e.isPopupTrigger() || popupHandler == null)
		{
			return;
		}
		if (e.getComponent() == this)
		{
			int row = rowAtPoint(e.getPoint());
			if (row >= 0 && !isRowSelected(row))
			{
				setRowSelectionInterval(row, row);
			}
		}
		JPopupMenu menu = popupHandler.getPopupMenu();
		if (menu != null)
		{
			menu.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	/** Draws ColorValue cells on their colour, icons, booleans as check boxes, anything else by toString. */
	private static class CellRenderer extends DefaultTableCellRenderer
	{
		private static final long serialVersionUID = 1L;
		private final JCheckBox chk_value = new JCheckBox();

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int column)
		{
			Color background = null;
			if (value instanceof ColorValue)
			{
				ColorValue cv = (ColorValue) value;
				background = selected && cv.getSelectedBackground() != null ? cv.getSelectedBackground() : cv.getBackground();
				value = cv.getValue();
			}
			if (value instanceof Boolean)
			{
				chk_value.setSelected((Boolean) value);
				chk_value.setHorizontalAlignment(CENTER);
				chk_value.setOpaque(true);
				chk_value.setBackground(background != null ? background : selected ? table.getSelectionBackground() : table.getBackground());
				return chk_value;
			}
			setBackground(null);
			super.getTableCellRendererComponent(table, value instanceof Icon ? null : value, selected, focus, row, column);
			setIcon(value instanceof Icon ? (Icon) value : null);
			if (background != null)
			{
				setBackground(background);
			}
			return this;
		}
	}
}
