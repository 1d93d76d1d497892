/*
 * Drives the MDA module through its host application. Each test starts the module with a set of
 * permission bits through UiTestSupport. It then works the shared suite tool bar, the tab pane and
 * the plant combo, and checks the panels that MDAMainTabbedPanel exposes. The tool bar is read
 * from MesSuite.instance() only after start. Checks that follow a selection are made after idle()
 * returns, because the effects of that selection are only checked once it is done.
 */
package com.peldato.easyworks.mda.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

import com.peldato.mes.core.domain.mig.dataobjects.mda.MDARevision;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDATyp;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MdaGroup;
import com.peldato.mes.gui.MesContext;
import com.peldato.mes.gui.basic.mda.GroupPathTree;
import com.peldato.mes.gui.basic.mda.MDAElementTableModel;
import com.peldato.mes.gui.suite.MesSuite;
import com.peldato.mes.gui.suite.MesToolBar;

class MDAMainTabbedPanelTest
{
	/**
	 * The view and edit bits. Most tests start with both; the last check of the tool bar test
	 * starts with edit alone.
	 */
	private static final String VIEW = "BIT_ADM_BERECHTIGUNG_MDA_VIEW";
	private static final String EDIT = "BIT_ADM_BERECHTIGUNG_MDA_EDIT";

	/** Any one MDA permission opens the module with its two tabs; none gets the host's refusal. */
	@Test
	void hostOpensModuleOnlyWithAnMdaPermission() throws Exception
	{
		MDAMainTabbedPanel mt = UiTestSupport.start("BIT_ADM_BERECHTIGUNG_MDA_EDIT_TREE");
		JTabbedPane tabs = UiTestSupport.find(mt, JTabbedPane.class, null);
		assertEquals(2, tabs.getTabCount());
		assertEquals("MDA headers", tabs.getTitleAt(0));
		assertEquals("MDA elements", tabs.getTitleAt(1));

		// This is called before start so that the refusal message shown while start runs gets an
		// OK. The future then yields the message text for the check below.
		Future<String> message = UiTestSupport.answer("OK", -1, null);
		assertNull(UiTestSupport.start("BIT_ADM_BERECHTIGUNG_MDA_DEACTIVATE"));
		assertTrue(message.get(10, TimeUnit.SECONDS).contains("no permission to open the module MDA"));
	}

	/** New follows the permission, the tab and the EW type; Refresh needs view and rebuilds both tabs. */
	@Test
	void toolBarFollowsTabAndRefreshRebuildsTabs() throws Exception
	{
		MDAMainTabbedPanel mt = UiTestSupport.start(VIEW, EDIT);
		MesToolBar bar = MesSuite.instance().getToolBar();
		assertTrue(UiTestSupport.button(bar, "New").isEnabled());
		assertTrue(UiTestSupport.button(bar, "Refresh").isEnabled());

		// Selects the EW type by its code 113 rather than by index. If nothing matches, the
		// selection stays unchanged and New would stay enabled.
		JComboBox<?> ewTyp = UiTestSupport.find(mt.getPnSelection(), JComboBox.class, "cbo_EWTyp");
		UiTestSupport.onEdt(() -> {
			for (int i = 0; i < ewTyp.getItemCount(); i++)
			{
				if (((MDATyp) ewTyp.getItemAt(i)).getTyp() == 113)
				{
					ewTyp.setSelectedIndex(i);
				}
			}
		});
		UiTestSupport.idle();
		// With that EW type on the header tab New is disabled. Switching to the element tab below
		// enables it again, so the button follows the tab as well as the type.
		assertFalse(UiTestSupport.button(bar, "New").isEnabled());

		JTabbedPane tabs = UiTestSupport.find(mt, JTabbedPane.class, null);
		UiTestSupport.onEdt(() -> tabs.setSelectedIndex(1));
		assertTrue(UiTestSupport.button(bar, "New").isEnabled());

		MDASelectPanel selection = mt.getPnSelection();
		MDAElementPanel element = mt.getPnElement();
		// Refresh builds new panel instances, so references taken before it are stale.
		// assertNotSame checks exactly that, and the tab count shows that the new panels are back
		// in their places.
		UiTestSupport.click(bar, "Refresh");
		assertNotSame(selection, mt.getPnSelection());
		assertNotSame(element, mt.getPnElement());
		assertEquals(2, tabs.getTabCount());

		// A fresh start with edit alone leaves Refresh disabled. The tool bar is read again from
		// MesSuite after this start.
		UiTestSupport.start(EDIT);
		assertFalse(UiTestSupport.button(MesSuite.instance().getToolBar(), "Refresh").isEnabled());
	}

	/** A plant change empties both tabs, reloads the group tree and the tool bar's next Load uses the new plant. */
	@Test
	void plantChangeEmptiesTabsAndQueriesTheNewPlant() throws Exception
	{
		MDAMainTabbedPanel mt = UiTestSupport.start(VIEW, EDIT);
		MesToolBar bar = MesSuite.instance().getToolBar();
		JTabbedPane tabs = UiTestSupport.find(mt, JTabbedPane.class, null);
		// Each tab is loaded first so that the zero row counts below show the plant change emptied
		// them, rather than that they were never filled.
		UiTestSupport.click(bar, "Load");
		assertTrue(mt.getPnSelection().getTable().getRowCount() > 0);
		UiTestSupport.onEdt(() -> tabs.setSelectedIndex(1));
		UiTestSupport.click(bar, "Load");
		assertTrue(mt.getPnElement().getTable().getRowCount() > 0);

		// The plant combo named werk lives in the host frame, not in the module.
		JComboBox<?> werk = UiTestSupport.find(MesContext.instance().getFrame(), JComboBox.class, "werk");
		// The second plant in the combo has id 2 here.
		UiTestSupport.onEdt(() -> werk.setSelectedIndex(1));
		UiTestSupport.idle();
		assertEquals(2, MesContext.instance().getWerkId());
		assertEquals(0, mt.getPnSelection().getTable().getRowCount());
		assertEquals(0, mt.getPnElement().getTable().getRowCount());
		GroupPathTree tree = UiTestSupport.find(mt.getPnElement(), GroupPathTree.class, null);
		List<String> groups = new ArrayList<>();
		// Walks every group in the tree model with overallIterator. Finding Montage Süd but not
		// Montage shows the tree was rebuilt for plant 2 and not kept.
		tree.getGroupTreeModel().overallIterator().forEachRemaining(g -> groups.add(((MdaGroup) g).getName()));
		assertTrue(groups.contains("Montage Süd") && !groups.contains("Montage"), groups.toString());

		UiTestSupport.click(bar, "Load");
		// The rows are read from the real model's data. A single name means Load now queries only
		// the new plant.
		List<MDARevision> rows = ((MDAElementTableModel) mt.getPnElement().getTable().getRealModel()).getData();
		assertEquals(List.of("Anweisung Süd"), rows.stream().map(MDARevision::getName).toList());
	}
}
