// Stand-in for the suite's GUI toolkit: opens exported HTML with the desktop browser or a named application.
package com.peldato.gui.export;

import java.awt.Desktop;
import java.io.File;

import com.peldato.util.logging.LogHandler;

public class BrowserRenderer
{
	private static final BrowserRenderer INSTANCE = new BrowserRenderer();

	public static BrowserRenderer getInstance()
	{
		return INSTANCE;
	}

	public void render(HtmlContainer container)
	{
		render(container, null);
	}

	/** Writes the pages, logs the root path and opens it (with app when given); never opens with -Dmda.noBrowser=true. */
	public void render(HtmlContainer container, String app)
	{
		File root = container.finish();
		LogHandler.info("export: " + root.getPath());
		if (Boolean.getBoolean("mda.noBrowser"))
		{
			return;
		}
		try
		{
			if (app != null && app.length() > 0)
			{
				new ProcessBuilder(app, root.getPath()).start();
			}
			else if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
			{
				Desktop.getDesktop().browse(root.toURI());
			}
		}
		catch (Exception ex)
		{
			LogHandler.error("export not opened: " + ex);
		}
	}
}
