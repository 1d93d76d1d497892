// Stand-in for the suite's panel template: criteria area on top, a table in the middle, an optional info table below.
package com.peldato.mes.gui.basic.templates.panels;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.peldato.mes.gui.MesContext;
import com.peldato.mes.gui.basic.table.model.EasyWorksDefaultTableModel;
import com.peldato.mes.gui.basic.table.view.EasyWorksDefaultTable;
import com.peldato.resource.ResourcePool;

public class StandardPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	protected ResourcePool resPool = ResourcePool.getInstance();
	/** The current user. */
	protected long pers_id = MesContext.instance().getPersId();

	private final JPanel pnTopArea = new JPanel(new GridBagLayout());
	private final JPanel pnMiddleArea = new JPanel(new GridBagLayout());
	private JPanel pnLowerArea;
	private EasyWorksDefaultTable<?> upperTable;
	private JScrollPane upperScrollPane;
	private final JButton btn_micro = new JButton();
	private EasyWorksDefaultTable<?> lowerTable;
	private JScrollPane lowerScrollPane;

	public StandardPanel()
	{
		super(new BorderLayout());
		add(pnTopArea, BorderLayout.NORTH);
		add(pnMiddleArea, BorderLayout.CENTER);
		btn_micro.setToolTipText("fit columns");
		btn_micro.addActionListener(e -> upperTable.doOptimaleSpaltenBreite());
	}

	protected void addTop(JComponent component, GridBagConstraints constraints)
	{
		pnTopArea.add(component, constraints);
	}

	protected void addTop(JComponent component, int gridx, int gridy)
	{
		addTop(component, new GridBagConstraints(gridx, gridy, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
	}

	protected void addMiddle(JComponent component, GridBagConstraints constraints)
	{
		pnMiddleArea.add(component, constraints);
	}

	/** Builds (or replaces) the middle table on the model. */
	public void createSumTable(EasyWorksDefaultTableModel<?> model)
	{
		if (upperScrollPane != null)
		{
			pnMiddleArea.remove(upperScrollPane);
		}
		upperTable = new EasyWorksDefaultTable<Object>(model);
		upperScrollPane = new JScrollPane(upperTable);
		upperScrollPane.setCorner(JScrollPane.UPPER_RIGHT_CORNER, btn_micro);
		addMiddle(upperScrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		revalidate();
	}

	@SuppressWarnings("rawtypes")
	public EasyWorksDefaultTable getTable()
	{
		return upperTable;
	}

	public JScrollPane getScrollPane()
	{
		return upperScrollPane;
	}

	/** Shows or hides the small corner button that fits the column widths. */
	public void showMicroButton(boolean visible)
	{
		btn_micro.setVisible(visible);
	}

	/** Creates or replaces the lower info table with a title and a height. */
	protected void showInfoTable(EasyWorksDefaultTableModel<?> model, String title, int height)
	{
		if (pnLowerArea != null)
		{
			remove(pnLowerArea);
		}
		lowerTable = new EasyWorksDefaultTable<Object>(model);
		lowerScrollPane = new JScrollPane(lowerTable);
		pnLowerArea = new JPanel(new BorderLayout());
		pnLowerArea.setBorder(BorderFactory.createTitledBorder(title));
		pnLowerArea.setPreferredSize(new Dimension(100, height));
		pnLowerArea.add(lowerScrollPane, BorderLayout.CENTER);
		// The user may close the info table (the module offers to show it again).
		JButton btn_close = new JButton(resPool.getString(69937));
		btn_close.addActionListener(e -> closeInfo());
		JPanel pnClose = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		pnClose.add(btn_close);
		pnLowerArea.add(pnClose, BorderLayout.NORTH);
		add(pnLowerArea, BorderLayout.SOUTH);
		revalidate();
		repaint();
	}

	protected boolean isLowerPanelVisible()
	{
		return pnLowerArea != null;
	}

	@SuppressWarnings("rawtypes")
	protected EasyWorksDefaultTable getLowerTable()
	{
		return lowerTable;
	}

	protected JScrollPane getLowerScrollPane()
	{
		return lowerScrollPane;
	}

	protected void closeInfo()
	{
		if (pnLowerArea != null)
		{
			remove(pnLowerArea);
			pnLowerArea = null;
			revalidate();
			repaint();
		}
	}
}
