/*
 * Creates MDA headers through the New action and checks what MDASelectPanel's header table lists
 * afterwards. create picks the MDA type, EW type and criteria in the panel's combos, and queues
 * New on the suite tool bar. It answers the dialogs that follow on a pool thread through
 * UiTestSupport.answer and returns each dialog's text. The tests compare the size of the Store's
 * rootKeys before and after to tell whether a header was stored. rows renders the header table as
 * '|'-joined lines for substring checks.
 */
package com.peldato.easyworks.mda.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import com.peldato.artes.ihas.Store;
import com.peldato.mes.gui.suite.MesSuite;

class MDASelectPanelNewHeaderTest
{
	private MDASelectPanel sp;

	/**
	 * Each test gets a freshly started module with view and edit.
	 */
	@BeforeEach
	void start() throws Exception
	{
		sp = UiTestSupport.start("BIT_ADM_BERECHTIGUNG_MDA_VIEW", "BIT_ADM_BERECHTIGUNG_MDA_EDIT").getPnSelection();
	}

	/** New asks for what the header binds to through the choosers; after OK each header is listed with its texts. */
	@Test
	void newHeadersThroughTheChoosersAreListed() throws Exception
	{
		int before = Store.get().rootKeys.size();
		// The EW prefixes end with a space, so "100 " cannot match a longer code that starts with
		// 100. "OK:2" picks chooser row 2.
		create("Document", "100 ", "", "OK:2");
		assertTrue(rows().stream().anyMatch(r -> r.contains("|A-300|Gehäuse|")), rows().toString());
		// Two choosers in turn: row 0 in the first, row 1 in the second.
		create("Document", "102 ", "", "OK:0 OK:1");
		assertTrue(rows().stream().anyMatch(r -> r.contains("|WP-100/1/1|") && r.contains("|20|Endmontage|")), rows().toString());
		// Load first fills the chooser, then OK takes its row 1.
		create("Document", "116 ", "", "Load OK:1");
		assertTrue(rows().stream().anyMatch(r -> r.contains("|A-200|Ventil|") && r.contains("|EQ-200|")), rows().toString());
		create("Document", "121 ", "", "Load OK:1 OK:0");
		assertTrue(rows().stream().anyMatch(r -> r.contains("|WE-200|1|")), rows().toString());
		assertEquals(before + 4, Store.get().rootKeys.size());
	}

	/** The other ways to a header: capacity, article group with error code (no chooser), serial number, resource, recipe. */
	@ParameterizedTest
	@CsvSource({
		"Document, 106 , K-102, '', |106 Capacity|K-102|Montageplatz 2|",
		"Document, 112 , AG-GE F-02, '', |F-02|Riss|AG-GE|Gehäuse|",
		"Document, 122 , '', Load OK:0, |SN-0001|",
		"Document, 126 , '', Load OK:1, |RES-02|Kamera|",
		"Recipe, 100 , K-102, OK:3, |A-400|Motor|K-102|Montageplatz 2|" })
	void otherHeadersAreListed(String mda, String ew, String picks, String steps, String shown) throws Exception
	{
		int before = Store.get().rootKeys.size();
		create(mda, ew, picks, steps);
		// Exactly one root key is added per case.
		assertEquals(before + 1, Store.get().rootKeys.size());
		assertTrue(rows().stream().anyMatch(r -> r.contains(shown)), rows().toString());
	}

	/**
	 * Test plan headers (EW 124, 125) show the stored test plan, the versions they cover and its row named by the step; listed with
	 * them, a header without a step shows an empty step cell.
	 */
	@Test
	void testPlanHeadersShowPlanVersionsAndStep() throws Exception
	{
		pick("cbo_EWTyp", "125 ");
		UiTestSupport.click(sp, "Load");
		assertTrue(rows().stream().anyMatch(r -> r.contains("|Rezept Pumpe|1.0 - 1.1|Durchfluss|")), rows().toString());
		UiTestSupport.onEdt(() -> {
			// The test plan fields are set directly, before New, so the header created for EW 124
			// takes plan Rezept Pumpe, version 1 and step Temperatur.
			sp.txt_TestPlanAttributive.setText("Rezept Pumpe");
			sp.txt_TestPlanVersionAttributive.setNumber(1);
			sp.txt_TestStepNameAttributive.setText("Temperatur");
		});
		create("Document", "124 ", "", "");
		assertTrue(rows().stream().anyMatch(r -> r.contains("|Rezept Pumpe|1.0 - 1.1|Temperatur|")), rows().toString());
		UiTestSupport.onEdt(() -> {
			// Clearing the version and using the step wildcard makes the load return both steps,
			// Druck and Temperatur.
			sp.txt_TestPlanVersionAttributive.setNumber(null);
			sp.txt_TestStepNameAttributive.setText("*");
		});
		UiTestSupport.click(sp, "Load");
		assertEquals(2, rows().stream().filter(r -> r.contains("|Rezept Pumpe|1.0 - 1.1|Druck|") || r.contains("|Temperatur|")).count(), rows().toString());
		create("Document", "126 ", "", "Load OK:1");
		pick("cbo_EWTyp", "(all)");
		UiTestSupport.click(sp, "Load");
		// Under (all), the resource header without a plan is listed with " - " as its version
		// range and an empty step cell.
		assertTrue(rows().stream().anyMatch(r -> r.contains("|1.0 - 1.1|Druck|")) && rows().stream().anyMatch(r -> r.contains("| - ||RES-02|Kamera|")), rows().toString());
	}

	/** Each check refuses with its message, and Cancel (Close) in any chooser stops; neither creates a header. */
	@ParameterizedTest
	@CsvSource({
		"Document, (all), '', OK, Please select an EW type.",
		"Recipe, 119 , '', OK, This EW type is not allowed for recipes.",
		"DNC program, (all), '', OK, 'Allowed EW types: [100 Article, 106 Capacity,'",
		"Document, 109 , '', OK, Please choose an error code.",
		"Document, 106 , '', OK, Please choose a capacity.",
		"DNC program, 106 , L1, OK, Please choose a capacity.",
		"Document, 200 , MG-10, OK, Please choose a capacity.",
		"Document, 111 , '', OK, Please choose an article group.",
		"Document, 102 , '', OK:1 OK, A released work plan",
		"Document, 101 , '', OK:3 OK, or one with a running workflow",
		"Document, 108 , '', OK:1 OK, BOM without host",
		"Recipe, 100 , '', OK:0 OK, An article needs a capacity",
		"Recipe, 106 , K-101, OK, A capacity or machine group needs an article.",
		"Recipe, 106 , L1, OK, This header is not valid for recipes.",
		"Document, 100 , '', Cancel, Select article",
		"Document, 102 , '', OK:0 Cancel, Select work plan position",
		"Document, 105 , '', Cancel, Select BOM version",
		"Document, 116 , '', Close, Select equipment",
		"Document, 121 , '', Load OK:0 Close, Select goods receipt position" })
	void refusesAndCreatesNothing(String mda, String ew, String picks, String steps, String shown) throws Exception
	{
		int before = Store.get().rootKeys.size();
		List<String> texts = create(mda, ew, picks, steps);
		// The last answered dialog is the refusal or the chooser that was left, and its text holds
		// the expected message or title. The root key count stays unchanged.
		assertTrue(texts.get(texts.size() - 1).contains(shown), texts.toString());
		assertEquals(before, Store.get().rootKeys.size());
	}

	/** Selects the first item of the combo (or picker) of that name whose text starts with the prefix. */
	private void pick(String name, String prefix) throws Exception
	{
		JComboBox<?> box = UiTestSupport.find(UiTestSupport.find(sp, Component.class, name), JComboBox.class, null);
		// getAsInt fails when no item's text starts with the prefix.
		UiTestSupport.onEdt(() -> box.setSelectedIndex(IntStream.range(0, box.getItemCount())
			.filter(i -> String.valueOf(box.getItemAt(i)).startsWith(prefix)).findFirst().getAsInt()));
		UiTestSupport.idle();
	}

	/**
	 * Chooses MDA type, EW type and the criteria (capacity tree, article group, error code by their texts), presses New
	 * and answers the dialogs in order (steps "button" or "button:row"); gives each answered dialog's title and texts.
	 */
	private List<String> create(String mda, String ew, String picks, String stepList) throws Exception
	{
		pick("cbo_MdaTyp", mda);
		pick("cbo_EWTyp", ew);
		for (String p : picks.split(" "))
		{
			if (!p.isEmpty())
			{
				// Criteria are routed by prefix: AG to the article group, F- to the error code
				// tree, anything else to the capacity tree.
				pick(p.startsWith("AG") ? "cbo_ArtGrp" : p.startsWith("F-") ? "cbo_FehlartTree" : "cbo_KapTree", p);
			}
		}
		// An empty step list answers nothing, for creations that open no dialog.
		String[] steps = stepList.isEmpty() ? new String[0] : stepList.split(" ");
		CompletableFuture<List<String>> answers = CompletableFuture.supplyAsync(() -> {
			List<String> texts = new ArrayList<>();
			for (String step : steps)
			{
				String[] s = step.split(":");
				try
				{
					// -1 means no row is selected. The first line of the returned text is used
					// below as the dialog's title.
					String text = UiTestSupport.answer(s[0], s.length > 1 ? Integer.parseInt(s[1]) : -1, null).get(30, TimeUnit.SECONDS);
					texts.add(text);
					String title = text.split("\n")[0];
					// After any step but Load this waits until no dialog with that title shows, so
					// the next answer cannot hit the dialog just closed. After Load the chooser
					// stays open for its OK.
					while (!s[0].equals("Load") && Arrays.stream(Window.getWindows())
						.anyMatch(w -> w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())))
					{
						Thread.sleep(20);
					}
				}
				catch (Exception ex)
				{
					throw new IllegalStateException(ex);
				}
			}
			return texts;
		});
		// New is queued on the event thread so that this thread can wait for the answers.
		SwingUtilities.invokeLater(() -> UiTestSupport.button(MesSuite.instance().getToolBar(), "New").doClick());
		List<String> texts = answers.get(60, TimeUnit.SECONDS);
		UiTestSupport.idle();
		return texts;
	}

	/** The header table's rows as the user sees them, cells joined by '|'. */
	private List<String> rows()
	{
		JTable table = sp.getTable();
		List<String> rows = new ArrayList<>();
		for (int r = 0; r < table.getRowCount(); r++)
		{
			StringBuilder sb = new StringBuilder();
			for (int c = 0; c < table.getColumnCount(); c++)
			{
				// Every cell is followed by '|', so a pattern like "|A-300|" matches any cell but
				// the first. A null cell appears as "null".
				sb.append(table.getValueAt(r, c)).append('|');
			}
			rows.add(sb.toString());
		}
		return rows;
	}
}
