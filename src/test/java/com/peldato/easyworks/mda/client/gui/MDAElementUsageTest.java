/*
 * Tests the usage list shown under the element table. usage() starts the host, loads the element
 * tab, selects one element and clicks Where used. lower() finds the table backed by
 * MDAHeaderTableModel, and headers() reads its header ids in view order. bound() reads from the
 * Store which versIds each header binds. popup() selects usage rows and opens their context menu,
 * then answer() clicks an item and answers the following modal dialogs from another thread. ep is
 * set in usage(), so every test calls it first.
 */
package com.peldato.easyworks.mda.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import com.peldato.artes.ihas.Store;
import com.peldato.mes.gui.basic.mda.MDAElementTableModel;

/** The element tab's usage list: where used, changing the headers from it, its plant filter and its popup rules. */
class MDAElementUsageTest
{
	/**
	 * Space-separated and split in usage(). It adds the work plan edit permission that the popup
	 * rules are tested with and without.
	 */
	private static final String ALL = "BIT_ADM_BERECHTIGUNG_MDA_VIEW BIT_ADM_BERECHTIGUNG_MDA_EDIT BIT_ADM_BERECHTIGUNG_STAMMDATEN_WDUP_EDIT";
	private MDAElementPanel ep;

	/** Where used lists the headers bound to the element; another selected element lists its own. */
	@Test
	void usageListsTheHeadersUsingTheElement() throws Exception
	{
		usage(ALL, "Sicherheitshinweis 1.0");
		// Five headers use Sicherheitshinweis. Selecting another element refreshes the list
		// without a second Where used click.
		assertEquals(List.of(1L, 2L, 3L, 5L, 10L), headers());
		select("Prüfskript 1.0");
		assertEquals(List.of(9L), headers());
	}

	/** Add another element to selected headers, remove this one, replace it; work plans want a change number; the list reloads. */
	@Test
	void addRemoveAndReplaceFromTheUsageList() throws Exception
	{
		usage(ALL, "Sicherheitshinweis 1.0");
		// Headers 1 and 5 are selected. The first dialog is answered on row 0 and the second on
		// row 4, and the first dialog's list starts with the no-change-number entry.
		popup(1, 5);
		assertTrue(answer("Add element to usage", 0, 4).get(0).startsWith("(no change number) , ERP-2024-01"));
		assertTrue(bound(1).contains(5L) && bound(5).contains(5L));

		popup(2);
		// Removal from header 2 needs a single dialog, answered on row 0.
		assertTrue(answer("Remove element from usage", 0).get(0).startsWith("ERP-2024-01"));
		popup(3);
		answer("Replace element in usage", 1, 4);
		// After replacing on header 3 with rows 1 and 4, the reload lists 4 instead of 2 and 3.
		// Header 3 now binds versIds 1 and 5, and header 2 binds nothing.
		assertEquals(List.of(1L, 4L, 5L, 10L), headers());
		assertEquals(List.of(1L, 5L), bound(3));
		assertEquals(List.of(), bound(2));
	}

	/**
	 * Exactly one entry of the plant (not of the user's person id) with a value other than 0 drops work plan versions below
	 * the lowest released, active one.
	 */
	@ParameterizedTest
	@CsvSource({ "1, '1 2 3 5 10'", "0, '1 2 3 4 5 10'", ", '1 2 3 4 5 10'" })
	void plantConfigFiltersOldWorkPlanVersions(String value, String expected) throws Exception
	{
		// mes.user is set only while usage() starts the host, so the session runs as user 2; it is
		// cleared at once so later tests are unaffected.
		System.setProperty("mes.user", "2");
		try
		{
			usage(ALL, "Prüfskript 1.0");
		}
		finally
		{
			System.clearProperty("mes.user");
		}
		// All plant config rows are removed so that only the parameter's entry, or none, is
		// present; reselecting then recomputes the list.
		Store.get().werkKonfigs.clear();
		Store.get().add(value == null ? "" : "WerkKonfig|werkId=1|code=703|codeValue=" + value);
		select("Sicherheitshinweis 1.0");
		// With value 1 the list is "1 2 3 5 10", so header 4 is dropped; with value 0 or no entry
		// header 4 is kept.
		assertEquals(expected, headers().stream().map(String::valueOf).collect(Collectors.joining(" ")));
	}

	/** Instruction headers are replaced by an instruction only (mdaReplaceInstruktionElement); mixed with other headers it is refused. */
	@Test
	void instructionHeadersAreReplacedAloneAndNotMixed() throws Exception
	{
		// The extra binding of versId 4 to header 1 is stored before Load.
		usage(ALL, "Anweisung Drehmoment 1.0", "Binding|headerId=1|versId=4");
		popup(1, 14);
		List<String> seen = answer("Replace element in usage", 0, 0);
		// With headers 1 and 14 selected, the second dialog carries the refusal text and the list
		// stays unchanged.
		assertTrue(seen.get(1).contains("Instruction rows cannot be mixed with other rows."), seen.toString());
		assertEquals(List.of(1L, 8L, 14L), headers());

		popup(8);
		// Header 8 alone: the second dialog lists only instructions. Picking row 1 binds versId 11
		// to header 8, and header 8 leaves the list.
		assertEquals("Instruction Anweisung Drehmoment, Instruction Anweisung Sichtprüfung", answer("Replace element in usage", 0, 1).get(1));
		assertEquals(List.of(11L), bound(8));
		assertEquals(List.of(1L, 14L), headers());
	}

	/** The lower popup's items follow lock, changeability, work plan permission, recipe and instruction rows. */
	@ParameterizedTest
	@CsvSource({ "BIT_ADM_BERECHTIGUNG_MDA_VIEW BIT_ADM_BERECHTIGUNG_MDA_EDIT, Sicherheitshinweis 1.0, 2, ''",
		ALL + ", Sicherheitshinweis 1.0, 2, 'Add element to usage, Replace element in usage, Remove element from usage'",
		ALL + ", Arbeitsanweisung Montage 1.0, 11, ''", ALL + ", Rezept Pumpe 1.1, 6, Add element to usage",
		ALL + ", Anweisung Drehmoment 1.0, 8, Replace element in usage" })
	void popupItemsFollowTheRules(String permissions, String element, long header, String enabled) throws Exception
	{
		usage(permissions, element);
		// Only enabled items are joined; the first case lacks the work plan permission and expects
		// no enabled item at all.
		assertEquals(enabled, Arrays.stream(popup(header).getComponents()).filter(Component::isEnabled).map(c -> ((JMenuItem) c).getText())
			.collect(Collectors.joining(", ")));
	}

	/** Starts the host, adds the seed lines, loads the element tab and asks for the usage of the element ("name major.minor"). */
	private void usage(String permissions, String element, String... seed) throws Exception
	{
		MDAMainTabbedPanel mt = UiTestSupport.start(permissions.split(" "));
		Store.get().add(seed);
		UiTestSupport.onEdt(() -> UiTestSupport.find(mt, JTabbedPane.class, null).setSelectedIndex(1));
		ep = mt.getPnElement();
		UiTestSupport.click(ep, "Load");
		select(element);
		// Where used is clicked straight from the popup's components, without showing the popup.
		UiTestSupport.onEdt(() -> Arrays.stream(ep.getPopupMenu().getComponents()).filter(c -> c instanceof JMenuItem && "Where used".equals(((JMenuItem) c).getText()))
			.forEach(c -> ((JMenuItem) c).doClick()));
		UiTestSupport.idle();
	}

	private void select(String element) throws Exception
	{
		MDAElementTableModel model = (MDAElementTableModel) ep.getTable().getRealModel();
		// Model rows are matched by "name major.minor" and the index is used as a view row.
		// getAsInt throws when no row matches.
		int row = IntStream.range(0, model.getRowCount()).filter(r -> element.equals(model.getRecord(r).getName() + " " + model.getRecord(r).getVersMajor() + "."
			+ model.getRecord(r).getVersMinor())).findFirst().getAsInt();
		UiTestSupport.onEdt(() -> ep.getTable().setRowSelectionInterval(row, row));
		UiTestSupport.idle();
	}

	/** The usage table (the one showing an MDAHeaderTableModel) under c. */
	private static JTable lower(Component c)
	{
		// Recursive depth-first search that returns the first table whose model is an
		// MDAHeaderTableModel, or null.
		if (c instanceof JTable && ((JTable) c).getModel() instanceof MDAHeaderTableModel)
		{
			return (JTable) c;
		}
		for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0])
		{
			JTable t = lower(child);
			if (t != null)
			{
				return t;
			}
		}
		return null;
	}

	/** Header ids of the usage rows as listed. */
	private List<Long> headers()
	{
		JTable t = lower(ep);
		MDAHeaderTableModel model = (MDAHeaderTableModel) t.getModel();
		// Each view row is converted to its model row, and the header id is read from the record's
		// parent.
		return IntStream.range(0, t.getRowCount()).mapToObj(r -> model.getRecord(t.convertRowIndexToModel(r)).getParent().getHeaderId()).collect(Collectors.toList());
	}

	private static List<Long> bound(long headerId)
	{
		// versIds are sorted so comparisons do not depend on the order of the bindings in the
		// Store.
		return Store.get().bindings.stream().filter(b -> b.headerId == headerId).map(b -> b.versId).sorted().collect(Collectors.toList());
	}

	/** Selects the usage rows of the headers and right-clicks the first; gives the popup shown. */
	private JPopupMenu popup(long... headerIds) throws Exception
	{
		JTable t = lower(ep);
		List<Long> listed = headers();
		UiTestSupport.onEdt(() -> {
			t.clearSelection();
			// listed gives view indexes, as addRowSelectionInterval needs. A right press marked as
			// popup trigger on the first selected row opens the popup.
			Arrays.stream(headerIds).mapToInt(id -> listed.indexOf(id)).forEach(r -> t.addRowSelectionInterval(r, r));
			Rectangle cell = t.getCellRect(t.getSelectedRow(), 0, false);
			t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, 0, 0, cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3));
		});
		// The first element of the menu selection path is taken as the popup just shown.
		return (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
	}

	/**
	 * Clicks the shown popup's item and answers the dialogs that follow in order with OK on the given rows; gives for each dialog
	 * its table's first two columns, or its texts when it has no table.
	 */
	private List<String> answer(String item, int... rows) throws Exception
	{
		// Reads the popup shown by the last popup() call, so this must run directly after it.
		JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
		CompletableFuture<List<String>> answers = CompletableFuture.supplyAsync(() -> {
			List<String> seen = new ArrayList<>();
			try
			{
				for (int row : rows)
				{
					Dialog d = null;
					// Polls every 50 ms, up to 600 times (30 seconds), for the first showing modal
					// dialog.
					for (int i = 0; d == null && i < 600; i++)
					{
						Thread.sleep(50);
						d = (Dialog) Arrays.stream(Window.getWindows()).filter(w -> w instanceof Dialog && w.isShowing() && ((Dialog) w).isModal()).findFirst().orElse(null);
					}
					JTable t = UiTestSupport.find(d, JTable.class, null);
					List<String> cells = new ArrayList<>();
					// Table cells are read on the event thread before answering. A dialog without
					// a table is answered with row -1 and records the answer's texts instead.
					UiTestSupport.onEdt(() -> IntStream.range(0, t == null ? 0 : t.getRowCount()).forEach(r -> cells.add(t.getValueAt(r, 0) + " " + t.getValueAt(r, 1))));
					String texts = UiTestSupport.answer("OK", t == null ? -1 : row, null).get(10, TimeUnit.SECONDS);
					seen.add(t == null ? texts : String.join(", ", cells));
					// Waits for this dialog to close before looking for the next one.
					while (d.isShowing())
					{
						Thread.sleep(20);
					}
				}
			}
			catch (Exception ex)
			{
				throw new IllegalStateException(ex);
			}
			return seen;
		});
		SwingUtilities.invokeLater(() -> {
			// Clearing the selected path closes the popup; the item is clicked later on the event
			// thread, while the answering thread is already polling.
			MenuSelectionManager.defaultManager().clearSelectedPath();
			Arrays.stream(menu.getComponents()).filter(c -> item.equals(((JMenuItem) c).getText())).forEach(c -> ((JMenuItem) c).doClick());
		});
		// All dialogs of the item must be answered within 60 seconds.
		List<String> seen = answers.get(60, TimeUnit.SECONDS);
		UiTestSupport.idle();
		return seen;
	}
}
