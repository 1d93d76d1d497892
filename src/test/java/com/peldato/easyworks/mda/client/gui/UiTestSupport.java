/*
 * Drives the suite's Swing UI from a test thread. start resets the Store and launches MesSuite
 * with a permissions property, and onEdt runs code on the event dispatch thread and blocks until
 * it ends. idle blocks until background jobs and the event queue are both drained; click and
 * answer build on these. find and collect walk the component tree depth first, and find stops at
 * the first match. Callers must not be on the EDT, since invokeAndWait throws an Error there.
 */
package com.peldato.easyworks.mda.client.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import com.peldato.artes.ihas.Store;
import com.peldato.mes.gui.MesContext;
import com.peldato.mes.gui.suite.MesProgressBarThread;
import com.peldato.mes.gui.suite.MesSuite;

/** Test support: starts the host stand-in with the module, waits for jobs, answers modal dialogs. */
final class UiTestSupport
{
	private UiTestSupport()
	{
	}

	/** Starts the host with a fresh store and the given permission names; null when the host refused the module. */
	static MDAMainTabbedPanel start(String... permissions) throws Exception
	{
		Store.reset();
		Properties p = new Properties();
		// Names are joined with commas, e.g. A and B give A,B, and no names give an empty value.
		p.setProperty("mes.permissions", String.join(",", permissions));
		onEdt(() -> MesSuite.start(p));
		idle();
		// Null when no MDAMainTabbedPanel is found under the frame.
		return find(MesContext.instance().getFrame(), MDAMainTabbedPanel.class, null);
	}

	/** Runs on the EDT and waits for it. */
	static void onEdt(Runnable r) throws Exception
	{
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Waits until no MesProgressBarThread job runs and the EDT has worked off its queue. Both are checked together on
	 * the EDT: a job that ends posts its rows (invokeLater) before it stops counting, so they are then in the queue.
	 */
	static void idle() throws Exception
	{
		// An array lets the EDT lambda hand its answer back to this thread.
		boolean[] quiet = new boolean[1];
		do
		{
			// A false from waitForJobs ends the test with IllegalStateException.
			if (!MesProgressBarThread.waitForJobs(30000))
			{
				throw new IllegalStateException("jobs still running");
			}
			// The loop repeats because events handled in between may start new jobs, which the
			// next round waits for again.
			onEdt(() -> quiet[0] = quiet());
		}
		while (!quiet[0]);
	}

	private static boolean quiet()
	{
		try
		{
			// peekEvent gives null when no event is waiting; the event running this check has
			// already been taken off the queue.
			return MesProgressBarThread.waitForJobs(0) && Toolkit.getDefaultToolkit().getSystemEventQueue().peekEvent() == null;
		}
		catch (InterruptedException ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	/** Clicks the button with this text in the root (on the EDT), then waits for idle. */
	static void click(Container root, String text) throws Exception
	{
		// Lookup and click share one EDT task; a missing button throws IllegalStateException,
		// which invokeAndWait passes on wrapped.
		onEdt(() -> button(root, text).doClick());
		idle();
	}

	/** The first component of the type (and name, if given) under root, depth first. */
	static <T> T find(Component root, Class<T> type, String name)
	{
		// The root itself counts, and a null name matches any component of the type.
		if (type.isInstance(root) && (name == null || name.equals(root.getName())))
		{
			return type.cast(root);
		}
		if (root instanceof Container)
		{
			for (Component c : ((Container) root).getComponents())
			{
				T t = find(c, type, name);
				if (t != null)
				{
					return t;
				}
			}
		}
		return null;
	}

	static AbstractButton button(Container root, String text)
	{
		List<AbstractButton> all = new ArrayList<>();
		collect(root, AbstractButton.class, all);
		// Exact text match; the first button in depth-first order wins.
		return all.stream().filter(b -> text.equals(b.getText())).findFirst()
			.orElseThrow(() -> new IllegalStateException("no button " + text));
	}

	/**
	 * Answers the next modal dialog from a background thread: selects table row (when >= 0), types text into
	 * its first editable field (when not null), then clicks the button (later, on the EDT). The future gives the
	 * dialog's title and texts.
	 */
	static Future<String> answer(String buttonText, int row, String text)
	{
		CompletableFuture<String> result = new CompletableFuture<>();
		Thread t = new Thread(() -> {
			try
			{
				// Polls every 50 ms, for up to 30 seconds, for a showing modal dialog that has the
				// button.
				long end = System.currentTimeMillis() + 30000;
				Dialog d;
				while ((d = showingDialog(buttonText)) == null)
				{
					if (System.currentTimeMillis() > end)
					{
						throw new IllegalStateException("no dialog with " + buttonText);
					}
					Thread.sleep(50);
				}
				Dialog dialog = d;
				StringBuilder sb = new StringBuilder(String.valueOf(dialog.getTitle()));
				onEdt(() -> {
					if (row >= 0)
					{
						find(dialog, JTable.class, null).setRowSelectionInterval(row, row);
					}
					if (text != null)
					{
						List<JTextComponent> fields = new ArrayList<>();
						collect(dialog, JTextComponent.class, fields);
						// get throws NoSuchElementException when no field is editable; like every
						// failure here, it completes the future exceptionally.
						fields.stream().filter(JTextComponent::isEditable).findFirst().get().setText(text);
					}
					List<Component> all = new ArrayList<>();
					collect(dialog, Component.class, all);
					for (Component c : all)
					{
						if (c instanceof JLabel || c instanceof JTextComponent)
						{
							String s = c instanceof JLabel ? ((JLabel) c).getText() : ((JTextComponent) c).getText();
							sb.append('\n').append(s);
						}
					}
				});
				AbstractButton btn = button(dialog, buttonText);
				// The click is posted with invokeLater, so this thread does not wait on what the
				// button starts, and the future completes before the click runs.
				SwingUtilities.invokeLater(btn::doClick);
				result.complete(sb.toString());
			}
			catch (Throwable ex)
			{
				result.completeExceptionally(ex);
			}
		});
		// As a daemon, the thread does not keep the JVM alive while it is still polling.
		t.setDaemon(true);
		t.start();
		return result;
	}

	private static Dialog showingDialog(String buttonText)
	{
		Window[] windows = Window.getWindows();
		// Scans Window.getWindows() from its end and takes the first showing modal dialog that has
		// a button with this text.
		for (int i = windows.length - 1; i >= 0; i--)
		{
			if (windows[i] instanceof Dialog && windows[i].isShowing() && ((Dialog) windows[i]).isModal())
			{
				List<AbstractButton> all = new ArrayList<>();
				collect(windows[i], AbstractButton.class, all);
				if (all.stream().anyMatch(b -> buttonText.equals(b.getText())))
				{
					return (Dialog) windows[i];
				}
			}
		}
		return null;
	}

	private static <T> void collect(Component root, Class<T> type, List<? super T> into)
	{
		if (type.isInstance(root))
		{
			into.add(type.cast(root));
		}
		if (root instanceof Container)
		{
			for (Component c : ((Container) root).getComponents())
			{
				collect(c, type, into);
			}
		}
	}
}
