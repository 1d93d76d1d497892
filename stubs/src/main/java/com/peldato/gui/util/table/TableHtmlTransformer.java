// Stand-in for the suite's GUI toolkit: turns a table (visible columns, view order) into an HTML page and exports it.
package com.peldato.gui.util.table;

import java.awt.Color;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTable;

import com.peldato.gui.export.BrowserRenderer;
import com.peldato.gui.export.HtmlContainer;
import com.peldato.gui.util.ColorValue;
import com.peldato.mes.gui.basic.table.view.EasyWorksDefaultTable;

public class TableHtmlTransformer
{
	private final JTable table;
	private final String id;
	private final String title;
	private final List<String> before = new ArrayList<String>();
	private final List<String> after = new ArrayList<String>();

	public TableHtmlTransformer(EasyWorksDefaultTable<?> table, String id, String title)
	{
		this.table = table;
		this.id = id;
		this.title = title;
	}

	/** Adds HTML before (true) or after (false) the table. */
	public void addContent(String html, boolean beforeTable)
	{
		(beforeTable ? before : after).add(html);
	}

	/** The table as an HTML fragment with the given CSS class. */
	public String toHtml(String cssClass, Object unused)
	{
		StringBuilder sb = new StringBuilder("<table class=\"" + cssClass + "\" border=\"1\" cellspacing=\"0\"><tr>");
		for (int c = 0; c < table.getColumnCount(); c++)
		{
			sb.append("<th>").append(HtmlContainer.escape(String.valueOf(table.getColumnModel().getColumn(c).getHeaderValue()))).append("</th>");
		}
		sb.append("</tr>\n");
		for (int r = 0; r < table.getRowCount(); r++)
		{
			sb.append("<tr>");
			for (int c = 0; c < table.getColumnCount(); c++)
			{
				Object value = table.getValueAt(r, c);
				String bg = "";
				if (value instanceof ColorValue)
				{
					Color color = ((ColorValue) value).getBackground();
					bg = color == null ? "" : String.format(" bgcolor=\"#%06x\"", color.getRGB() & 0xffffff);
					value = ((ColorValue) value).getValue();
				}
				String text = value == null || value instanceof Icon ? "" : value instanceof Boolean ? ((Boolean) value ? "x" : "") : value.toString();
				sb.append("<td").append(bg).append(">").append(HtmlContainer.escape(text)).append("</td>");
			}
			sb.append("</tr>\n");
		}
		return sb.append("</table>").toString();
	}

	/** Writes the page and opens it with app; without app it goes to the browser. */
	public void exportToApplication(String app)
	{
		HtmlContainer container = new HtmlContainer(id + ".html");
		write(container);
		BrowserRenderer.getInstance().render(container, app);
	}

	public void exportToBrowser(HtmlContainer container)
	{
		write(container);
		BrowserRenderer.getInstance().render(container);
	}

	private void write(HtmlContainer container)
	{
		if (container.getRootId() == null)
		{
			container.setRootId(id + ".html");
		}
		PrintStream out = container.createPrintStream(container.getRootId());
		HtmlContainer.streamHtmlHeader(out, title);
		if (title != null && title.length() > 0)
		{
			out.println("<h2>" + HtmlContainer.escape(title) + "</h2>");
		}
		before.forEach(out::println);
		out.println(toHtml(id, null));
		after.forEach(out::println);
		HtmlContainer.streamHtmlFooter(out);
	}
}
