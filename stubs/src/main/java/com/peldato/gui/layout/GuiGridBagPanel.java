// Stand-in for the suite's GUI toolkit: a grid bag panel that fills a given number of cells per row, cell after cell.
package com.peldato.gui.layout;

import java.awt.Component;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

public class GuiGridBagPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	private final int columns;
	private GuiGridBagConstraints last;
	private boolean newRow;

	/** All cells in one row. */
	public GuiGridBagPanel()
	{
		this(Integer.MAX_VALUE);
	}

	public GuiGridBagPanel(int columns)
	{
		super(new GridBagLayout());
		this.columns = columns;
	}

	/** Constraints of the next free cell; a span set on the result is respected by the following cell. */
	public GuiGridBagConstraints next()
	{
		int x = 0;
		int y = 0;
		if (last != null)
		{
			x = last.gridx + Math.max(1, last.gridwidth);
			y = last.gridy;
			if (newRow || x >= columns)
			{
				x = 0;
				y++;
			}
		}
		newRow = false;
		last = new GuiGridBagConstraints(x, y);
		return last;
	}

	public GuiGridBagConstraints fill(int fill)
	{
		GuiGridBagConstraints c = next();
		c.fill = fill;
		return c;
	}

	public GuiGridBagConstraints weight(double x, double y)
	{
		return next().weight(x, y);
	}

	public void newline()
	{
		newRow = true;
	}

	@Override
	protected void addImpl(Component comp, Object constraints, int index)
	{
		super.addImpl(comp, constraints == null && getLayout() instanceof GridBagLayout ? next() : constraints, index);
	}
}
