/*
 * Checks the history and compare features of the element tab, and the HTML pages they export.
 * start opens the host with view and edit, adds optional seed lines to the Store, switches to the
 * element tab and loads. select marks rows by "name version", and menu or rightClick choose popup
 * items. The before and after hooks point java.io.tmpdir at a per-test directory, so every export
 * lands under dir/mda-export, where export and Files.readString read it back. The compare tab is
 * found as MDAComparePanel and read through the table in its lower half.
 */
package com.peldato.easyworks.mda.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.peldato.artes.ihas.Store;
import com.peldato.gui.GuiCheckBox;
import com.peldato.gui.layout.GuiSplitPane;
import com.peldato.gui.layout.GuiTabbedPane;
import com.peldato.gui.util.ColorValue;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDARevision;
import com.peldato.mes.gui.basic.mda.MDAElementTableModel;
import com.peldato.mes.gui.basic.table.view.EasyWorksDefaultTable;
import com.peldato.mes.gui.suite.MesSuite;

/** Recipe history tab with its report, compare tab and compare selection dialog, and the comparison rules. */
class MDARecipeHistoryCompareTest
{
	@TempDir
	Path dir;
	private String tmp;
	private MDAMainTabbedPanel mt;
	private MDAElementPanel ep;
	private JTabbedPane tabs;

	@BeforeEach
	void exportIntoTempDir()
	{
		tmp = System.getProperty("java.io.tmpdir");
		System.setProperty("java.io.tmpdir", dir.toString());
		// The flag is set only for these tests and cleared in restore, so it does not carry over
		// into other test classes.
		System.setProperty("mes.exportApplication", "true");
	}

	@AfterEach
	void restore()
	{
		System.setProperty("java.io.tmpdir", tmp);
		System.clearProperty("mes.exportApplication");
	}

	/** Starts the host with the seed lines added, shows the element tab and loads all elements. */
	private void start(String... seed) throws Exception
	{
		mt = UiTestSupport.start("BIT_ADM_BERECHTIGUNG_MDA_VIEW", "BIT_ADM_BERECHTIGUNG_MDA_EDIT");
		// Seed lines have the form "Type|key=value|...". They are added before the Load below, so
		// that Load already lists them. With no seed, only the existing data is loaded.
		Store.get().add(seed);
		ep = mt.getPnElement();
		tabs = UiTestSupport.find(mt, JTabbedPane.class, null);
		UiTestSupport.onEdt(() -> tabs.setSelectedIndex(1));
		UiTestSupport.click(ep, "Load");
	}

	/**
	 * Builds labels such as "Rezept Pumpe 1.0" in the real model's order and selects those rows.
	 * The model index is used directly as a table row, so view and model order must agree.
	 */
	private void select(String... rows) throws Exception
	{
		List<String> names = new ArrayList<>();
		for (MDARevision r : ((MDAElementTableModel) ep.getTable().getRealModel()).getData())
		{
			names.add(r.getName() + " " + r.getVersName());
		}
		UiTestSupport.onEdt(() -> {
			// Clearing first keeps rows from an earlier select from staying selected.
			ep.getTable().clearSelection();
			for (String row : rows)
			{
				ep.getTable().addRowSelectionInterval(names.indexOf(row), names.indexOf(row));
			}
		});
	}

	/**
	 * Hides the popup, as choosing an item would, then clicks every item with that text. A text
	 * with no match clicks nothing.
	 */
	private static void click(JPopupMenu menu, String text)
	{
		menu.setVisible(false);
		Arrays.stream(menu.getComponents()).filter(c -> c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())).forEach(c -> ((JMenuItem) c).doClick());
	}

	private void menu(String text) throws Exception
	{
		// The element panel's popup is used without a mouse event, so the current table selection
		// is what the item acts on. idle waits until the action has run.
		UiTestSupport.onEdt(() -> click(ep.getPopupMenu(), text));
		UiTestSupport.idle();
	}

	/** Right-clicks the table and chooses the popup item. */
	private static void rightClick(JTable table, String text) throws Exception
	{
		UiTestSupport.onEdt(() -> {
			// A press with BUTTON3 and the popup trigger set, at (5,5) on the table, opens its
			// popup. The open popup is then the first element of the MenuSelectionManager's
			// selected path.
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3));
			click((JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0], text);
		});
		UiTestSupport.idle();
	}

	private String export(String button, String page) throws Exception
	{
		// The page is deleted first, so reading it afterwards proves this button wrote it.
		// Files.readString throws NoSuchFileException if the page is missing.
		Path file = dir.resolve("mda-export").resolve(page);
		Files.deleteIfExists(file);
		UiTestSupport.click(MesSuite.instance().getToolBar(), button);
		return Files.readString(file);
	}

	private TableModel compareModel()
	{
		GuiSplitPane cp = UiTestSupport.find(mt, MDAComparePanel.class, null);
		// The results sit in the JTable inside the split pane's bottom component, and are read
		// through its real model.
		return ((EasyWorksDefaultTable<?>) UiTestSupport.find(cp.getBottomComponent(), JTable.class, null)).getRealModel();
	}

	/** Compare rows as "first word of the change text|name", sorted; the change text is model column 19. */
	private List<String> compareRows()
	{
		TableModel m = compareModel();
		List<String> rows = new ArrayList<>();
		for (int r = 0; r < m.getRowCount(); r++)
		{
			// Only the first word of the change text is kept, so "changed ..." becomes "changed".
			// An empty change text gives "", which yields a row like "|Druck". In natural order
			// '|' sorts after letters, so such rows come last.
			rows.add(m.getValueAt(r, 19).toString().split(" ")[0] + "|" + m.getValueAt(r, 1));
		}
		rows.sort(null);
		return rows;
	}

	/** The report row of the last revision that shows this parameter name. */
	private static String reportRow(String html, String name)
	{
		// Searches only from the last <HR>, which is the last revision's section, split into rows
		// at <TR>. The match needs "<TD>" + name + "<T", so "Typ" will not match a longer name
		// such as "Typen". get() fails when the name is absent.
		return Arrays.stream(html.substring(html.lastIndexOf("<HR>")).split("<TR>")).filter(r -> r.contains("<TD>" + name + "<T")).findFirst().get();
	}

	private static MDACompareRCSelectionDialog dialog() throws Exception
	{
		// Polls up to 200 times at 50 ms, about ten seconds. The sleep sits in the loop update, so
		// it also runs after the last pass, before the exception.
		for (int i = 0; i < 200; i++, Thread.sleep(50))
		{
			for (Window w : Window.getWindows())
			{
				if (w instanceof MDACompareRCSelectionDialog && w.isShowing())
				{
					return (MDACompareRCSelectionDialog) w;
				}
			}
		}
		throw new IllegalStateException("no compare dialog");
	}

	/** History lists the revisions in a third tab; popup and Print write the report, Applications the table; a comparison replaces it; tab 0 drops that. */
	@Test
	void historyTabPrintsReportAndGoesAwayWithTab0() throws Exception
	{
		start();
		select("Rezept Pumpe 1.0");
		menu("History");
		assertEquals("History", tabs.getTitleAt(2));
		JTable table = UiTestSupport.find(mt.pnHistory, JTable.class, null);
		assertEquals(2, table.getRowCount());

		Files.createDirectories(dir.resolve("mda-export"));
		rightClick(table, "Print history");
		String html = Files.readString(dir.resolve("mda-export/mda_hist.html"));
		// The report pairs the change text with the recipe name. In the last revision Durchfluss
		// is marked <I>+</I>.
		assertTrue(html.contains("<TD>Druck erhöht<TD>Rezept Pumpe") && reportRow(html, "Durchfluss").contains("<I>+</I>"), html);
		// The tool bar's Print must write exactly the page the popup item wrote.
		assertEquals(html, export("Print", "mda_hist.html"));
		assertTrue(export("Applications", "table.html").contains("<td>Rezept Pumpe</td><td>1.1</td>"));
		// Compares the first recipe (mdaTyp 2) with itself through the panel's method. Index 2
		// then holds Compare instead of History, so the tab is replaced, not added.
		MDARevision recipe = ((MDAElementTableModel) ep.getTable().getRealModel()).getData().stream().filter(r -> r.getMdaTyp() == 2).findFirst().get();
		UiTestSupport.onEdt(() -> mt.showComparePanel(recipe, recipe));
		assertEquals("Compare", tabs.getTitleAt(2));

		UiTestSupport.onEdt(() -> tabs.setSelectedIndex(0));
		assertEquals(2, tabs.getTabCount());
	}

	/** Two rows open the compare tab ("show all", Print, Applications); one row goes through the selection dialog. */
	@Test
	void compareTabDirectAndThroughSelectionDialog() throws Exception
	{
		start();
		select("Rezept Pumpe 1.0", "Rezept Pumpe 1.1");
		menu("Compare");
		assertEquals("Compare", tabs.getTitleAt(2));
		// Druck appears twice, once as "changed" and once with an empty change text. Durchfluss is
		// new and Drehzahl removed.
		assertEquals(List.of("changed|Druck", "new|Durchfluss", "removed|Drehzahl", "|Druck"), compareRows());
		GuiCheckBox showAll = UiTestSupport.find(mt, GuiCheckBox.class, null);
		UiTestSupport.onEdt(showAll::doClick);
		// "show all" raises the rows from 4 to 6, and a second click brings them back to 4.
		assertEquals(6, compareModel().getRowCount());
		UiTestSupport.onEdt(showAll::doClick);
		assertEquals(4, compareModel().getRowCount());
		// The printed comparison holds 5.2 in a cell with background #ff0000.
		assertTrue(export("Print", "recipe_compare.html").contains("<td bgcolor=\"#ff0000\">5.2</td>"));
		assertTrue(export("Applications", "data.html").contains("<b>Header data</b>"));

		UiTestSupport.onEdt(() -> tabs.setSelectedIndex(1));
		select("Rezept Pumpe 1.0");
		// Queued with invokeLater so that this thread stays free to find and answer the dialog
		// that Compare opens from a single selected row.
		SwingUtilities.invokeLater(() -> click(ep.getPopupMenu(), "Compare"));
		MDACompareRCSelectionDialog d = dialog();
		UiTestSupport.onEdt(() -> UiTestSupport.find(d, JComboBox.class, null).setSelectedIndex(2));
		UiTestSupport.click(d, "Load");
		JTable elements = UiTestSupport.find(UiTestSupport.find(d, GuiSplitPane.class, null).getBottomComponent(), JTable.class, null);
		// Value and count are checked in one string: the single listed element has 1.0 in column
		// 2.
		assertEquals("1.0 1", elements.getValueAt(0, 2) + " " + elements.getRowCount());
		UiTestSupport.onEdt(() -> {
			GuiTabbedPane byName = UiTestSupport.find(d, GuiTabbedPane.class, null);
			byName.setSelectedIndex(1);
			UiTestSupport.find(byName.getComponentAt(1), JTextField.class, null).setText("rezept*");
		});
		UiTestSupport.click(d, "Load elements by name");
		// After the search by the pattern rezept* no row is selected, so Compare elements stays
		// disabled until row 1 is chosen below.
		assertFalse(UiTestSupport.button(d, "Compare elements").isEnabled());
		UiTestSupport.onEdt(() -> elements.setRowSelectionInterval(1, 1));
		UiTestSupport.click(d, "Compare elements");
		// Comparing closes the dialog itself and fills the compare tab with 4 rows.
		assertFalse(d.isShowing());
		assertEquals(4, compareModel().getRowCount());

		UiTestSupport.onEdt(() -> tabs.setSelectedIndex(1));
		SwingUtilities.invokeLater(() -> click(ep.getPopupMenu(), "Compare"));
		// Closing the dialog without a choice leaves only the two base tabs.
		UiTestSupport.click(dialog(), "Close");
		assertEquals(2, tabs.getTabCount());
	}

	/** New, removed and changed rows; texts differing in case only count as equal (compare tab) or colour the cell alone (report); a row that a third revision drops is reported removed. */
	@Test
	void comparisonRules() throws Exception
	{
		// In Regeln, 1.0 to 1.1 keeps Gleich with unit mm becoming MM, changes Typ from typ V to
		// R, drops Weg and adds Neu. In Drei, Kurz exists only in 1.1, so 1.2 drops it again.
		start("MDARecipe|id=50|versId=60|versMajor=1|versMinor=0|versName=1.0|mdaTyp=2|name=Regeln|groupid=1002|werkId=1",
			"MDARecipe|id=50|versId=61|versMajor=1|versMinor=1|versName=1.1|mdaTyp=2|name=Regeln|groupid=1002|werkId=1",
			"RcData|versId=60|rcCatalogId=11|name=Gleich|typ=V|unit=mm", "RcData|versId=60|rcCatalogId=12|name=Typ|typ=V",
			"RcData|versId=60|rcCatalogId=13|name=Weg|typ=V", "RcData|versId=61|rcCatalogId=11|name=Gleich|typ=V|unit=MM",
			"RcData|versId=61|rcCatalogId=12|name=Typ|typ=R", "RcData|versId=61|rcCatalogId=14|name=Neu|typ=V",
			"MDARecipe|id=51|versId=70|versMajor=1|versMinor=0|versName=1.0|mdaTyp=2|name=Drei|groupid=1002|werkId=1",
			"MDARecipe|id=51|versId=71|versMajor=1|versMinor=1|versName=1.1|mdaTyp=2|name=Drei|groupid=1002|werkId=1",
			"MDARecipe|id=51|versId=72|versMajor=1|versMinor=2|versName=1.2|mdaTyp=2|name=Drei|groupid=1002|werkId=1",
			"RcData|versId=70|rcCatalogId=11|name=Bleibt|typ=V", "RcData|versId=71|rcCatalogId=11|name=Bleibt|typ=V",
			"RcData|versId=71|rcCatalogId=15|name=Kurz|typ=V", "RcData|versId=72|rcCatalogId=11|name=Bleibt|typ=V");
		select("Regeln 1.0", "Regeln 1.1");
		menu("Compare");
		// Gleich is not listed, because its units differ only in case and the compare tab counts
		// them equal.
		assertEquals(List.of("changed|Typ", "new|Neu", "removed|Weg", "|Typ"), compareRows());
		UiTestSupport.onEdt(UiTestSupport.find(mt, GuiCheckBox.class, null)::doClick);
		TableModel m = compareModel();
		List<String> red = new ArrayList<>();
		for (int r = 0; r < m.getRowCount(); r++)
		{
			// Only columns 0 to 18 are scanned; column 19 holds the change text.
			for (int c = 0; c < 19; c++)
			{
				Object v = m.getValueAt(r, c);
				if (v instanceof ColorValue && Color.red.equals(((ColorValue) v).getBackground()))
				{
					// A red ColorValue cell is recorded as "name column".
					red.add(m.getValueAt(r, 1) + " " + c);
				}
			}
		}
		// Only Typ's column 3 is red. The change from V to R is marked at that one cell, and
		// nothing in Gleich is marked.
		assertEquals(List.of("Typ 3"), red);

		UiTestSupport.onEdt(() -> tabs.setSelectedIndex(1));
		select("Regeln 1.0");
		menu("History");
		Files.createDirectories(dir.resolve("mda-export"));
		rightClick(UiTestSupport.find(mt.pnHistory, JTable.class, null), "Print history");
		String html = Files.readString(dir.resolve("mda-export/mda_hist.html"));
		String same = reportRow(html, "Gleich"), typ = reportRow(html, "Typ");
		// In the report, Gleich's row starts with an unmarked cell and only its MM value is
		// coloured #ffb7b7. Typ is marked Changed, with the colour on its type cell.
		assertTrue(same.startsWith("\r\n<TD><td") && same.contains("'#ffb7b7'>MM"), same);
		assertTrue(typ.contains("<I>Changed</I>") && typ.contains("'#ffb7b7'>Recipe parameter"), typ);
		assertTrue(reportRow(html, "Weg").contains("<I>-</I>") && reportRow(html, "Neu").contains("<I>+</I>"), html);

		UiTestSupport.onEdt(() -> tabs.setSelectedIndex(1));
		select("Drei 1.0");
		menu("History");
		rightClick(UiTestSupport.find(mt.pnHistory, JTable.class, null), "Print history");
		html = Files.readString(dir.resolve("mda-export/mda_hist.html"));
		// Kurz, present only in Drei 1.1, is marked removed in the last revision's section because
		// 1.2 no longer has it.
		assertTrue(reportRow(html, "Kurz").contains("<I>-</I>"), html);
	}
}
