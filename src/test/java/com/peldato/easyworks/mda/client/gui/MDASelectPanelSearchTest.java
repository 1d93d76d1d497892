/*
 * Swing tests of the MDA selection panel. Before each test the suite is started afresh with MDA
 * view and edit permissions, and the panel is taken from the main tabbed panel. Tests change the
 * panel only on the event dispatch thread through UiTestSupport: they choose MDA and EW types,
 * fill criteria and click Load, Close or Print, then wait for idle before reading back. rows,
 * lower, open and cell read the header table model, the lower element table and the criteria
 * fields. create adds headers through MdaService, and the next Load picks them up.
 */
package com.peldato.easyworks.mda.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import com.peldato.artes.ihas.ServiceLocator;
import com.peldato.gui.GuiConstants;
import com.peldato.gui.export.HtmlContainer;
import com.peldato.gui.util.ColorValue;
import com.peldato.mes.core.domain.MdaService;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDARevision;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDARootKey;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDARootKeyInfo;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDATyp;
import com.peldato.mes.gui.MesContext;
import com.peldato.mes.gui.MesKapTreePicker;
import com.peldato.mes.gui.basic.mda.MDAElementTableModel;
import com.peldato.mes.gui.suite.MesSuite;
import com.peldato.resource.ResourcePool;

class MDASelectPanelSearchTest
{
	private MDAMainTabbedPanel mt;
	private MDASelectPanel sp;

	@BeforeEach
	void start() throws Exception
	{
		// start resets the Store, so every test sees the same headers; if no MDAMainTabbedPanel
		// shows up it returns null and the next line throws NullPointerException.
		mt = UiTestSupport.start("BIT_ADM_BERECHTIGUNG_MDA_VIEW", "BIT_ADM_BERECHTIGUNG_MDA_EDIT");
		sp = mt.getPnSelection();
	}

	/** Choosing MDA and EW type shows the type's criteria panel, opens exactly its fields and clears the results. */
	@Test
	void choosingTypesShowsTheirCriteriaAndClearsResults() throws Exception
	{
		// Loading first fills both tables, so the empty assertions below prove that the type
		// change cleared them.
		UiTestSupport.click(sp, "Load");
		assertFalse(rows().isEmpty());
		assertFalse(lower().isEmpty());
		choose(0, 102);
		assertEquals(Set.of("txt_WdupNr", "txt_WdupBez", "txt_AsNr", "txt_AsBez", "txt_AsAvo"), open());
		assertTrue(sp.pnWdup.isShowing() && !sp.pnKapArtikel.isShowing());
		assertEquals(List.of(), rows());
		assertEquals(List.of(), lower());
	}

	/** Each EW type (under several MDA types) opens exactly the fields its headers use, with no panel left from the type before. */
	@ParameterizedTest
	@CsvSource({ "0, 0, 106, cbo_KapTree", "0, 0, 112, cbo_FehlartTree txt_FehlerBez cbo_ArtGrp", "0, 0, 126, txtResourceName txtResourceDescription",
		"114, 0, 123, txt_Artikel txt_ArtBez txt_StkVers txt_FartVers cbo_KapTree", "114, 0, 201, txt_Artikel txt_ArtBez cbo_KapTree "
			+ "txt_EquipmentNr txt_EquipmentNrExt txt_EquipmentArtikelNr txt_EquipmentArtBez",
		"0, 2, 100, txt_Artikel txt_ArtBez cbo_KapTree", "0, 2, 119, txt_AsNr txt_AsBez txt_AsAvo txt_Charge_NR",
		"0, 10, 104, txt_Artikel txt_ArtBez txt_StkVers", "0, 14, 117, txt_EquipmentNr txt_EquipmentNrExt txt_EquipmentArtikelNr "
			+ "txt_EquipmentArtBez txt_EquipmentIndex" })
	void eachTypeOpensExactlyItsFields(int before, int mda, int ew, String fields) throws Exception
	{
		// Choosing 'before' first makes each case switch away from a type with its own fields,
		// e.g. 114 then 123, so leftover fields would show up as extra names.
		choose(0, before);
		choose(mda, ew);
		// Compared as sets; the long cases join two literals whose first part ends in a space, so
		// the names stay separate.
		assertEquals(new TreeSet<>(Arrays.asList(fields.split(" "))), open());
	}

	/** Load lists exactly the matching headers, the first selected with its elements below and in the element tab. */
	@Test
	void loadListsMatchingHeadersWithElementsOfTheFirst() throws Exception
	{
		choose(0, 102);
		UiTestSupport.onEdt(() -> {
			sp.txt_WdupNr.setText("WP-100");
			// Load is expected to drop the text 2x: afterwards the field is empty and four headers
			// come back, while the text 20 further down narrows them to header 13.
			sp.txt_AsNr.setText("2x");
		});
		UiTestSupport.click(sp, "Load");
		assertEquals(List.of(2L, 3L, 4L, 13L), rows());
		assertEquals("", sp.txt_AsNr.getText());
		// The first row, header 2, must be selected, and its elements must show both in the lower
		// table and in the element tab.
		assertEquals(0, sp.getTable().getSelectedRow());
		assertEquals(List.of("Sicherheitshinweis"), lower());
		assertEquals(lower(), names(((MDAElementTableModel) mt.getPnElement().getTable().getRealModel()).getData()));

		UiTestSupport.onEdt(() -> sp.txt_AsNr.setText("20"));
		UiTestSupport.click(MesSuite.instance().getToolBar(), "Load");
		assertEquals(List.of(13L), rows());
		assertEquals(List.of("Rezept Pumpe"), lower());

		UiTestSupport.onEdt(() -> sp.txt_WdupNr.setText("WP-9*"));
		UiTestSupport.click(sp, "Load");
		assertEquals(List.of(), rows());
		assertEquals(List.of(), lower());
	}

	/** Selecting another header lists its elements; once the lower table is closed, popup item 70426 brings it back. */
	@Test
	void anotherHeaderOrShowElementsListsItsElements() throws Exception
	{
		UiTestSupport.click(sp, "Load");
		select(13);
		assertEquals(List.of("Rezept Pumpe"), lower());
		// viewItem gives null when no popup item carries the text, which fails here with
		// NullPointerException rather than an assertion.
		assertFalse(viewItem().isEnabled());

		UiTestSupport.click(sp, "Close");
		select(1);
		// Close removed the lower table, so selecting another header must not reopen it.
		assertNull(lower());
		JMenuItem view = viewItem();
		assertTrue(view.isEnabled());
		UiTestSupport.onEdt(view::doClick);
		UiTestSupport.idle();
		assertEquals(List.of("Arbeitsanweisung Montage", "Sicherheitshinweis"), lower());
	}

	/** Print writes the header table as an HTML page and logs its path; with all EW types it holds the test plan columns. */
	@Test
	void printExportsTheHeaderTable() throws Exception
	{
		UiTestSupport.click(sp, "Load");
		File page = new File(HtmlContainer.getExportDir(), "table.html");
		// Deleting the old page makes the read below pass only on a file that this Print wrote.
		page.delete();
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setErr(new PrintStream(log, true));
		try
		{
			UiTestSupport.click(MesSuite.instance().getToolBar(), "Print");
		}
		finally
		{
			// Restored in finally, so a failing click still leaves System.err as it was for later
			// tests.
			System.setErr(err);
		}
		assertTrue(log.toString().contains("export: " + page.getPath()), log.toString());
		String html = Files.readString(page.toPath());
		// split gives one piece more than there are <tr> tags, so the -1 yields the tag count: one
		// per header plus the column header row, e.g. 14 headers give 15 tags.
		assertEquals(rows().size() + 1, html.split("<tr>").length - 1);
		assertTrue(html.contains("<td>WP-100/1/2</td>") && html.contains("<td bgcolor=\"#c8f0c8\">112 ") && html.contains("Durchfluss</td>"), html);
	}

	/** Header rows show the display texts and the cell markers' texts; rows without elements are green. */
	@Test
	void headerRowsShowTextsMarkersAndGreenWithoutElements() throws Exception
	{
		// The test expects these two headers to get ids 17 and 18 in this order, because the cell
		// and colour checks below read them by those ids.
		create(105, k -> {
			k.setObjectId(1);
			k.setStkVers(2);
			k.setFart(1);
		});
		create(114, k -> k.setAdviceId(2));
		UiTestSupport.click(sp, "Load");
		assertEquals(List.of("A-100", "Pumpe", "WP-100/1/2", "K-101", "Montageplatz 1", "FA-1001", "A-100 / 2", "Schutzbrille tragen", "F-01", "Kratzer", "AG-PU"),
			List.of(cell(1, 2), cell(1, 3), cell(2, 10), cell(5, 8), cell(5, 9), cell(11, 21), cell(17, 14), cell(18, 30), cell(7, 23), cell(7, 24), cell(7, 25)));
		for (long id : List.of(1L, 7L, 17L, 18L))
		{
			Object value = model().getValueAt(rows().indexOf(id), 1);
			// Green means a ColorValue whose background is GuiConstants.COLOR_GREEN by identity;
			// only header 1 must lack it.
			boolean green = value instanceof ColorValue && ((ColorValue) value).getBackground() == GuiConstants.COLOR_GREEN;
			assertEquals(id != 1, green, "header " + id);
		}
	}

	/** Search rules: '*' wildcards in any case, capacity -1 (any, tree shown) or 0 (none, tree hidden), other ids 0/-1 = any, EW 118 in plant 0. */
	@ParameterizedTest
	@CsvSource({ "1, 0, 100, txt_Artikel, a-1*, 1", "1, 0, 106, , , 5", "1, 0, 106, cbo_KapTree, K-102, ''", "1, 2, 100, , , 6",
		"1, 2, 100, cbo_KapTree, K-102, ''", "1, 0, 112, , , 7", "1, 0, 112, cbo_FehlartTree, F-02, ''",
		"1, 0, 0, , , 1 2 3 4 5 6 7 8 9 11 13 14 15 16", "2, 0, 118, , , 10" })
	void searchRules(long werk, int mda, int ew, String field, String text, String ids) throws Exception
	{
		JComboBox<?> werke = UiTestSupport.find(MesContext.instance().getFrame(), JComboBox.class, "werk");
		// Plant id n selects combo index n - 1; the plant combo box is found by the component name
		// werk.
		UiTestSupport.onEdt(() -> werke.setSelectedIndex((int) werk - 1));
		choose(mda, ew);
		// An empty CSV column arrives as null, so such cases set only plant and types.
		if (field != null)
		{
			// Read without setAccessible, so this works only for fields that the test's package
			// can reach.
			Object c = MDASelectPanel.class.getDeclaredField(field).get(sp);
			UiTestSupport.onEdt(() -> {
				if (c instanceof JTextComponent)
				{
					((JTextComponent) c).setText(text);
				}
				else
				{
					// Inside a MesKapTreePicker its first JComboBox is used; the loop does not
					// stop, so the last item starting with the text is selected, and the selection
					// stays as it was when none matches.
					JComboBox<?> box = c instanceof MesKapTreePicker ? UiTestSupport.find((Component) c, JComboBox.class, null) : (JComboBox<?>) c;
					for (int i = 0; i < box.getItemCount(); i++)
					{
						if (String.valueOf(box.getItemAt(i)).startsWith(text))
						{
							box.setSelectedIndex(i);
						}
					}
				}
			});
		}
		UiTestSupport.click(sp, "Load");
		// Ids are compared in table order, so the order of results counts too; an empty ids
		// column, quoted or not, means no header may match.
		assertEquals(ids == null ? "" : ids, rows().stream().map(String::valueOf).collect(Collectors.joining(" ")));
	}

	private void choose(int mda, int ew) throws Exception
	{
		UiTestSupport.onEdt(() -> {
			sp.cbo_MdaTyp.setSelectedItem(MDATyp.getMDATyp(mda));
			sp.cbo_EWTyp.setSelectedItem(MDATyp.getMDATyp(ew));
		});
		// idle waits for any load that the type changes start, so callers may read the panel at
		// once.
		UiTestSupport.idle();
	}

	private void select(long headerId) throws Exception
	{
		// An id that is not in the table gives -1, which JTable rejects with
		// IllegalArgumentException.
		int row = rows().indexOf(headerId);
		UiTestSupport.onEdt(() -> sp.getTable().setRowSelectionInterval(row, row));
		UiTestSupport.idle();
	}

	/** Popup item 70426 of the header table, as the menu shows it now. */
	private JMenuItem viewItem() throws Exception
	{
		// An array carries the item out of the EDT lambda; when several items match, the last one
		// wins.
		JMenuItem[] view = new JMenuItem[1];
		UiTestSupport.onEdt(() -> {
			for (Component c : sp.getPopupMenu().getComponents())
			{
				if (c instanceof JMenuItem && ResourcePool.getInstance().getString(70426).equals(((JMenuItem) c).getText()))
				{
					view[0] = (JMenuItem) c;
				}
			}
		});
		return view[0];
	}

	private void create(int ewTyp, Consumer<MDARootKey> ids) throws Exception
	{
		MDARootKeyInfo info = new MDARootKeyInfo();
		info.setParent(new MDARootKey());
		info.getParent().setWerkId(1);
		info.getParent().setEwTyp(ewTyp);
		ids.accept(info.getParent());
		// Created with person id 1; the header only shows in the panel after the next Load.
		ServiceLocator.getService(MdaService.class).mdaCreateMDARootKey(MesContext.instance().getSessionContext(), info, 1);
	}

	/** The criteria fields that are shown and open for input. */
	private Set<String> open() throws Exception
	{
		Set<String> names = new TreeSet<>();
		// List.of rejects null, so the test fails with NullPointerException if no
		// MDASelectComponentPanel lies under sp.
		for (Object owner : List.of(sp, UiTestSupport.find(sp, MDASelectComponentPanel.class, null)))
		{
			for (Field f : owner.getClass().getDeclaredFields())
			{
				f.setAccessible(true);
				Object c = f.get(owner);
				// Text fields count when editable, tree pickers when editable and enabled, and
				// other combo boxes except the two type selectors when enabled; each counts only
				// while showing.
				boolean open = c instanceof JTextComponent ? ((JTextComponent) c).isEditable()
					: c instanceof MesKapTreePicker ? ((MesKapTreePicker) c).isEditable() && ((Component) c).isEnabled()
						: c instanceof JComboBox && c != sp.cbo_MdaTyp && c != sp.cbo_EWTyp && ((Component) c).isEnabled();
				if (open && ((Component) c).isShowing())
				{
					names.add(f.getName());
				}
			}
		}
		return names;
	}

	private MDAHeaderTableModel model()
	{
		return (MDAHeaderTableModel) sp.getTable().getRealModel();
	}

	private List<Long> rows()
	{
		List<Long> ids = new ArrayList<>();
		for (int r = 0; r < model().getRowCount(); r++)
		{
			ids.add(model().getRecord(r).getParent().getHeaderId());
		}
		return ids;
	}

	private String cell(long headerId, int col)
	{
		return String.valueOf(model().getValueAt(rows().indexOf(headerId), col));
	}

	/** Element names of the lower table (70423), null while it is closed. */
	private List<String> lower()
	{
		// The lower table is expected as the panel's third child; with fewer children it is closed
		// and null comes back, unlike the empty list an open but empty table gives.
		return sp.getComponentCount() < 3 ? null
			: names(((MDAElementTableModel) UiTestSupport.find(sp.getComponent(2), JTable.class, null).getModel()).getData());
	}

	private static List<String> names(List<MDARevision> revisions)
	{
		return revisions == null ? List.of() : revisions.stream().map(MDARevision::getName).collect(Collectors.toList());
	}
}
