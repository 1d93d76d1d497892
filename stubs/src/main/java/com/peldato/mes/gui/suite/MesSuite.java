// Stand-in for the suite's host: reads the settings, starts the in-memory server, logs the user in and opens one module in a window.
package com.peldato.mes.gui.suite;

import java.awt.BorderLayout;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.peldato.artes.ihas.Store;
import com.peldato.mes.core.domain.entity.BdeWerkDO;
import com.peldato.mes.gui.MesContext;
import com.peldato.mes.util.constants.UserPermission;
import com.peldato.resource.ResourcePool;
import com.peldato.util.logging.LogHandler;

public class MesSuite
{
	private static final String[] KEYS = { "mes.user", "mes.werk", "mes.permissions", "mes.exportApplication", "mes.module" };
	private static volatile MesSuite instance;
	private final Properties settings;
	private final JFrame frame = new JFrame();
	private final JLabel lbl_status = new JLabel(" ");
	private final JComboBox<BdeWerkDO> cbo_werk = new JComboBox<BdeWerkDO>();
	private final MesToolBar toolBar;
	private MesStartPanel module;

	private MesSuite(Properties settings)
	{
		this.settings = settings;
		String app = settings.getProperty("mes.exportApplication", "").trim();
		toolBar = new MesToolBar(app.isEmpty() ? null : app);
	}

	public static MesSuite instance()
	{
		return instance;
	}

	public MesToolBar getToolBar()
	{
		return toolBar;
	}

	public static void main(String[] args) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> start(null));
	}

	/** Opens the host window on the EDT; settings from mes-suite.properties, then -D, then overrides. */
	public static MesSuite start(Properties overrides)
	{
		Properties p = new Properties();
		try (InputStream in = MesSuite.class.getResourceAsStream("/mes-suite.properties"))
		{
			if (in != null)
			{
				p.load(in);
			}
		}
		catch (Exception ex)
		{
			LogHandler.error("settings not readable: " + ex);
		}
		for (String key : KEYS)
		{
			if (System.getProperty(key) != null)
			{
				p.setProperty(key, System.getProperty(key));
			}
		}
		if (overrides != null)
		{
			p.putAll(overrides);
		}
		if (instance != null)
		{
			instance.frame.dispose();
		}
		instance = new MesSuite(p);
		instance.open();
		return instance;
	}

	private void open()
	{
		long werkId = Long.parseLong(settings.getProperty("mes.werk", "1").trim());
		Set<Long> perms = new HashSet<Long>();
		for (String name : settings.getProperty("mes.permissions", "").split("[,\\s]+"))
		{
			try
			{
				if (!name.isEmpty())
				{
					perms.add(UserPermission.class.getField(name).getLong(null));
				}
			}
			catch (ReflectiveOperationException ex)
			{
				LogHandler.error("unknown permission " + name);
			}
		}
		MesContext.instance().login(Long.parseLong(settings.getProperty("mes.user", "1").trim()), werkId, perms, frame);
		for (BdeWerkDO werk : Store.get().werke)
		{
			cbo_werk.addItem(werk);
			if (werk.getWerkId() == werkId)
			{
				cbo_werk.setSelectedItem(werk);
			}
		}
		cbo_werk.setName("werk");
		cbo_werk.addActionListener(e -> siteChanged());
		JPanel pnNorth = new JPanel(new BorderLayout());
		pnNorth.add(toolBar, BorderLayout.CENTER);
		pnNorth.add(cbo_werk, BorderLayout.EAST);
		frame.add(pnNorth, BorderLayout.NORTH);
		frame.add(lbl_status, BorderLayout.SOUTH);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setSize(1200, 800);
		MesStartPanel panel;
		try
		{
			panel = (MesStartPanel) Class.forName(settings.getProperty("mes.module", "").trim()).getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException | RuntimeException ex)
		{
			throw new IllegalStateException("module not created: " + settings.getProperty("mes.module"), ex);
		}
		frame.setTitle("MES - " + panel.getTitleText());
		frame.setVisible(true);
		if (!(panel instanceof MesModule) || !((MesModule) panel).mesHasPermission())
		{
			JOptionPane.showMessageDialog(frame, ResourcePool.getInstance().getMessage(900001, panel.getTitleText()),
				panel.getTitleText(), JOptionPane.WARNING_MESSAGE);
			return;
		}
		panel.initModule();
		module = panel;
		frame.add(panel, BorderLayout.CENTER);
		frame.validate();
		((MesModule) panel).mesActivate();
	}

	private void siteChanged()
	{
		BdeWerkDO werk = (BdeWerkDO) cbo_werk.getSelectedItem();
		if (werk == null || werk.getWerkId() == MesContext.instance().getWerkId())
		{
			return;
		}
		MesContext.instance().setWerkId(werk.getWerkId());
		if (module != null)
		{
			module.mesSiteChanged(werk);
		}
	}

	static void showStatus(String text)
	{
		MesSuite suite = instance;
		if (suite != null)
		{
			SwingUtilities.invokeLater(() -> suite.lbl_status.setText(text));
		}
	}
}
