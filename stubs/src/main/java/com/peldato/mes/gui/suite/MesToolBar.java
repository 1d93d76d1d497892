// Stand-in for the suite's tool bar: one button per action, dispatched to the @MesToolBarListener methods of the active panels.
package com.peldato.mes.gui.suite;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JToolBar;

import com.peldato.mes.gui.basic.templates.dialog.StandardDialog;

public class MesToolBar extends JToolBar
{
	private static final long serialVersionUID = 1L;
	private final Map<MesToolBarAction, JButton> buttons = new EnumMap<MesToolBarAction, JButton>(MesToolBarAction.class);
	private final String exportApplication;
	private Object[] targets = new Object[0];

	public MesToolBar(String exportApplication)
	{
		this.exportApplication = exportApplication;
		setFloatable(false);
		for (MesToolBarAction action : MesToolBarAction.values())
		{
			JButton btn = new JButton(action.name());
			btn.setActionCommand(action.name());
			btn.addActionListener(e -> fire(action));
			buttons.put(action, btn);
			add(btn);
		}
	}

	public void activatePanels(Object[] targets)
	{
		this.targets = targets == null ? new Object[0] : targets.clone();
	}

	public void setActionsEnabled(boolean enabled, MesToolBarAction... actions)
	{
		for (MesToolBarAction action : actions)
		{
			buttons.get(action).setEnabled(enabled);
		}
	}

	/** Calls the listeners of the action on the targets and their showing children, each object once. */
	private void fire(MesToolBarAction action)
	{
		Map<Object, Boolean> seen = new IdentityHashMap<Object, Boolean>();
		List<Object> objects = new ArrayList<Object>();
		for (Object target : targets)
		{
			if (target != null && seen.put(target, Boolean.TRUE) == null)
			{
				objects.add(target);
			}
		}
		for (Object target : new ArrayList<Object>(objects))
		{
			if (target instanceof Container)
			{
				for (Component child : ((Container) target).getComponents())
				{
					if (child.isShowing() && seen.put(child, Boolean.TRUE) == null)
					{
						objects.add(child);
					}
				}
			}
		}
		for (Object obj : objects)
		{
			for (Method m : obj.getClass().getMethods())
			{
				MesToolBarListener mark = m.getAnnotation(MesToolBarListener.class);
				if (mark != null && Arrays.asList(mark.value()).contains(action))
				{
					invoke(obj, m);
				}
			}
		}
	}

	private void invoke(Object obj, Method m)
	{
		try
		{
			m.setAccessible(true);
			if (m.getParameterCount() == 1 && m.getParameterTypes()[0] == String.class)
			{
				m.invoke(obj, exportApplication);
			}
			else if (m.getParameterCount() == 0)
			{
				m.invoke(obj);
			}
		}
		catch (InvocationTargetException ex)
		{
			StandardDialog.showErrorMessage(ex.getCause());
		}
		catch (ReflectiveOperationException | RuntimeException ex)
		{
			StandardDialog.showErrorMessage(ex);
		}
	}
}
