// Stand-in for the suite's resource pool: texts by id from the text table, blank placeholder icons.
package com.peldato.resource;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Properties;

import javax.swing.ImageIcon;

public class ResourcePool
{
	private static final ResourcePool INSTANCE = new ResourcePool();
	private final Properties texts = new Properties();
	private final ImageIcon blankIcon = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));

	private ResourcePool()
	{
		try (InputStream in = ResourcePool.class.getResourceAsStream("texts.properties"))
		{
			if (in != null)
			{
				texts.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			}
		}
		catch (Exception ex)
		{
			System.err.println("text table not readable: " + ex);
		}
	}

	public static ResourcePool getInstance()
	{
		return INSTANCE;
	}

	public String getString(int id)
	{
		return texts.getProperty(String.valueOf(id), "#" + id);
	}

	public String getMessage(int id, Object... args)
	{
		String text = getString(id);
		return args == null || args.length == 0 ? text : MessageFormat.format(text, args);
	}

	public ImageIcon getImageIcon(int id)
	{
		return blankIcon;
	}
}
