// Stand-in for the suite's GUI toolkit: a set of HTML pages written into <java.io.tmpdir>/mda-export/.
package com.peldato.gui.export;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class HtmlContainer
{
	private final Map<String, PrintStream> documents = new LinkedHashMap<String, PrintStream>();
	private String rootId;

	public HtmlContainer()
	{
	}

	public HtmlContainer(String rootId)
	{
		this.rootId = rootId;
	}

	public static File getExportDir()
	{
		File dir = new File(System.getProperty("java.io.tmpdir"), "mda-export");
		dir.mkdirs();
		return dir;
	}

	public PrintStream createPrintStream(String docName)
	{
		try
		{
			PrintStream out = new PrintStream(new FileOutputStream(new File(getExportDir(), docName)), true, "UTF-8");
			documents.put(docName, out);
			return out;
		}
		catch (IOException ex)
		{
			throw new UncheckedIOException(ex);
		}
	}

	public String getRootId()
	{
		return rootId;
	}

	public void setRootId(String rootId)
	{
		this.rootId = rootId;
	}

	/** Closes every page and returns the root page (the first page when no root id is set). */
	public File finish()
	{
		documents.values().forEach(PrintStream::close);
		String root = rootId != null ? rootId : documents.keySet().stream().findFirst().orElse("index.html");
		return new File(getExportDir(), root);
	}

	public static void streamHtmlHeader(PrintStream out, String title)
	{
		out.println("<html><head><meta charset=\"UTF-8\"><title>" + escape(title) + "</title></head><body>");
	}

	public static void streamHtmlFooter(PrintStream out)
	{
		out.println("</body></html>");
	}

	public static String escape(String text)
	{
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
