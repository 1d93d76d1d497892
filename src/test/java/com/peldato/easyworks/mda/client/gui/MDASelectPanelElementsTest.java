/*
 * Exercises the popup actions of MDASelectPanel for the header table and the lower element table.
 * Each test loads with chosen permissions and opens a row's popup by a synthetic right click. It
 * then clicks an enabled item and answers the dialogs that follow, and reads the lower table and
 * the Store afterwards. act queues the action on the event thread and, at the same time, runs the
 * answering steps on a pool thread. There, press finds each dialog by a button's text, selects
 * rows and clicks. Headers are addressed by id through row.
 */
package com.peldato.easyworks.mda.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import com.peldato.artes.ihas.Store;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDARootKeyInfo;
import com.peldato.mes.gui.basic.mda.MDAElementTableModel;

class MDASelectPanelElementsTest
{
	private static final String VIEW = "BIT_ADM_BERECHTIGUNG_MDA_VIEW", EDIT = "BIT_ADM_BERECHTIGUNG_MDA_EDIT";
	/**
	 * Set by load; every helper reads from it, so load must run first.
	 */
	private MDASelectPanel sp;

	/** The optional ERP number, then two picks: the inactive 1.1 takes the place of 1.0 and is activated; the count follows. */
	@Test
	void bindsChosenElements() throws Exception
	{
		load(VIEW, EDIT);
		// Binds on header 1, answers the ERP dialog with OK, then OK with chooser rows 1 and 4.
		// The first dialog returned is the ERP one.
		Dialog erp = act(item(sp.getTable(), row(1), "Bind element...")::doClick, "OK", "OK:1+4").get(0);
		assertTrue(cells(erp).contains("(no change number)"));
		assertEquals(List.of("Arbeitsanweisung Montage 1.1 true", "Sicherheitshinweis 1.0 true", "Prüfskript 1.0 true"), lower());
		// The element count is read from the header's parent record and follows the bind, here 3.
		assertEquals(3, header(1).getParent().getMdaElementCount());
	}

	@Test
	void removesSelectedElement() throws Exception
	{
		load(VIEW, EDIT);
		// Removing row 1 leaves only the first element, and the count drops to 1.
		act(item(lowerTable(), 1, "Remove element")::doClick, "OK");
		assertEquals(List.of("Arbeitsanweisung Montage 1.0 true"), lower());
		assertEquals(1, header(1).getParent().getMdaElementCount());
	}

	@Test
	void replacesSelectedElement() throws Exception
	{
		load(VIEW, EDIT);
		// Row 1 is replaced by chooser row 7, and the new element is listed as inactive.
		act(item(lowerTable(), 1, "Replace element...")::doClick, "OK", "OK:7");
		assertEquals(List.of("Arbeitsanweisung Montage 1.0 true", "Wartungsanweisung 1.0 false"), lower());
	}

	/** By the menu and by double click the editor shows the element read-only. */
	@Test
	void viewsElementReadOnly() throws Exception
	{
		load(VIEW);
		Dialog byMenu = act(item(lowerTable(), 0, "View element")::doClick, "Cancel").get(0);
		Dialog byClick = act(() -> {
			JTable t = lowerTable();
			// The double click (click count 2) lands 2 pixels inside the cell of row 1, column 1,
			// after the row is selected. Cancel closes each editor.
			Rectangle r = t.getCellRect(1, 1, true);
			t.setRowSelectionInterval(1, 1);
			t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 2, false, MouseEvent.BUTTON1));
		}, "Cancel").get(0);
		assertTrue(cells(byMenu).contains("Schrauben mit 12 Nm anziehen."), cells(byMenu));
		assertTrue(cells(byClick).contains("Schutzausrüstung tragen."), cells(byClick));
		// No text component in the editor opened from the menu is editable.
		assertFalse(all(byMenu).anyMatch(c -> c instanceof JTextComponent && ((JTextComponent) c).isEditable()));
	}

	/** Deactivating the active recipe, then validating the inactive released one. */
	@Test
	void deactivatesAndValidatesRecipes() throws Exception
	{
		load(VIEW, EDIT);
		// Opening the popup on header 6 selects it, so the lower table lists that header's recipe
		// before Deactivate is taken from it.
		popup(sp.getTable(), row(6));
		act(item(lowerTable(), 0, "Deactivate")::doClick, "OK");
		assertEquals(List.of("Rezept Pumpe 1.1 false"), lower());
		popup(sp.getTable(), row(13));
		act(item(lowerTable(), 0, "Validate element")::doClick, "OK");
		assertEquals(List.of("Rezept Pumpe 1.0 true"), lower());
	}

	/** Bind and unbind in the chooser reload the lists; a header that is not changeable gets the view mode. */
	@Test
	void elementChooserEditsChangeableHeaders() throws Exception
	{
		load(VIEW, EDIT);
		// In the editor: Bind element..., OK on the ERP dialog and chooser row 4; then Remove
		// element with row 0 selected, OK, and Close.
		act(item(sp.getTable(), row(1), "Open editor...")::doClick, "Bind element...", "OK", "OK:4", "Remove element:0", "OK", "Close");
		assertEquals(List.of("Sicherheitshinweis 1.0 true", "Prüfskript 1.0 true"), lower());
		Dialog chooser = act(item(sp.getTable(), row(2), "Open editor...")::doClick, "Close").get(0);
		// Buttons without text are dropped. Header 2's chooser offers only Open and Close, which
		// is the view mode.
		assertEquals("[Open, Close]", all(chooser).filter(AbstractButton.class::isInstance).map(b -> ((AbstractButton) b).getText())
			.filter(b -> !b.isEmpty()).toList().toString());
	}

	/** Enabled popup items (upper; lower on its first row) by permission, lock of another user, changeable, recipe and state. */
	@ParameterizedTest
	@CsvSource(delimiter = ';', value = {
		"VIEW EDIT; 1; New header...,Bind element...,Open editor...; View element,Add element...,Remove element,Replace element...",
		"VIEW; 1; ; View element",
		"VIEW EDIT; 11; New header...; View element",
		"VIEW EDIT; 2; New header...,Open editor...; View element",
		"VIEW EDIT; 6; New header...,Bind element...,Open editor...; View element,Deactivate,Add element...",
		"VIEW EDIT; 13; New header...,Bind element...,Open editor...; View element,Validate element,Add element..." })
	void popupItemsFollowTheRules(String permissions, long header, String upper, String lower) throws Exception
	{
		// The short names in the CSV are expanded to the permission bits. An empty upper column
		// reaches the method as null and stands for no enabled item.
		load(permissions.replace("VIEW", VIEW).replace("EDIT", EDIT).split(" "));
		assertEquals(upper == null ? "" : upper, enabled(popup(sp.getTable(), row(header))));
		// The lower popup is opened after the upper one, so the lower table already holds that
		// header's elements.
		assertEquals(lower, enabled(popup(lowerTable(), 0)));
	}

	/** The ERP number is optional only for headers that are no work plan headers; Cancel drops the action. */
	@ParameterizedTest
	@CsvSource({ "1, true, Bind element..., true", "3, false, Remove element, false", "3, false, Replace element..., false" })
	void cancelOfErpNumberDropsTheAction(long header, boolean upper, String text, boolean optional) throws Exception
	{
		load(VIEW, EDIT);
		popup(sp.getTable(), row(header));
		// Comparing the binding count before and after shows that Cancel stored nothing.
		int bindings = Store.get().bindings.size();
		// Upper items are taken at the header's row, lower ones at row 0 of the lower table.
		Dialog erp = act(item(upper ? sp.getTable() : lowerTable(), upper ? row(header) : 0, text)::doClick, "Cancel").get(0);
		assertEquals(optional, cells(erp).contains("(no change number)"));
		assertEquals(bindings, Store.get().bindings.size());
		assertFalse(Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof Dialog && w.isShowing()));
	}

	private void load(String... permissions) throws Exception
	{
		sp = UiTestSupport.start(permissions).getPnSelection();
		UiTestSupport.click(sp, "Load");
	}

	private int row(long headerId)
	{
		MDAHeaderTableModel model = (MDAHeaderTableModel) sp.getTable().getRealModel();
		// Finds the first row whose record's parent has that header id; getAsInt fails when none
		// has it. Callers use the result as a view row, so view and model order must agree.
		return IntStream.range(0, model.getRowCount()).filter(r -> model.getRecord(r).getParent().getHeaderId() == headerId).findFirst().getAsInt();
	}

	private MDARootKeyInfo header(long headerId)
	{
		return ((MDAHeaderTableModel) sp.getTable().getRealModel()).getRecord(row(headerId));
	}

	private JTable lowerTable()
	{
		// The first JTable under the panel whose model is an MDAElementTableModel.
		return (JTable) all(sp).filter(c -> c instanceof JTable && ((JTable) c).getModel() instanceof MDAElementTableModel).findFirst().get();
	}

	/** The lower table's rows: name, version, active. */
	private List<String> lower()
	{
		JTable t = lowerTable();
		// Columns 1, 2 and 3 give name, version and active, such as "Rezept Pumpe 1.1 false".
		return IntStream.range(0, t.getRowCount()).mapToObj(r -> t.getValueAt(r, 1) + " " + t.getValueAt(r, 2) + " " + t.getValueAt(r, 3)).toList();
	}

	/** Right-clicks the row as the user does (selecting it) and gives the popup's items; the popup is closed again. */
	private Map<String, JMenuItem> popup(JTable table, int row) throws Exception
	{
		Map<String, JMenuItem> items = new LinkedHashMap<>();
		UiTestSupport.onEdt(() -> {
			Rectangle r = table.getCellRect(row, 1, true);
			// The press lands 2 pixels inside column 1 of that row with the popup trigger set, so
			// it selects the row and opens the popup.
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 2, r.y + 2, 1, true, MouseEvent.BUTTON3));
			for (Component c : ((JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0]).getComponents())
			{
				if (c instanceof JMenuItem)
				{
					// Keyed by text in popup order; if a text repeats, the later item replaces the
					// earlier one.
					items.put(((JMenuItem) c).getText(), (JMenuItem) c);
				}
			}
			MenuSelectionManager.defaultManager().clearSelectedPath();
		});
		// Waiting here lets what the selection started finish before the items are used.
		UiTestSupport.idle();
		return items;
	}

	private JMenuItem item(JTable table, int row, String text) throws Exception
	{
		JMenuItem item = popup(table, row).get(text);
		// Fails at once, with the item's text as the message, when the item is disabled.
		assertTrue(item.isEnabled(), text);
		return item;
	}

	private static String enabled(Map<String, JMenuItem> items)
	{
		// Enabled texts joined by commas in popup order, the form the CSV cases use.
		return items.values().stream().filter(Component::isEnabled).map(JMenuItem::getText).collect(Collectors.joining(","));
	}

	/** Runs the action on the EDT and answers the dialogs it opens in turn ("Button", "Button:row" or "Button:row+row"). */
	private static List<Dialog> act(Runnable action, String... steps) throws Exception
	{
		// The answering starts before the action is queued and runs off the event thread. Waiting
		// for a dialog therefore never holds the thread that has to show it.
		CompletableFuture<List<Dialog>> answered = CompletableFuture.supplyAsync(() -> {
			List<Dialog> seen = new ArrayList<>();
			for (String step : steps)
			{
				seen.add(press(step.split(":")));
			}
			return seen;
		});
		SwingUtilities.invokeLater(action);
		// 60 seconds cover the whole chain of steps.
		List<Dialog> seen = answered.get(60, TimeUnit.SECONDS);
		UiTestSupport.idle();
		return seen;
	}

	/** Waits for the newest dialog with the button, selects the rows, clicks it and waits for OK, Cancel and Close to close it. */
	private static Dialog press(String[] step)
	{
		try
		{
			// After 30 seconds without a matching dialog the wait ends with dialog still null.
			long end = System.currentTimeMillis() + 30000;
			Dialog dialog;
			while ((dialog = showing(step[0])) == null && System.currentTimeMillis() < end)
			{
				Thread.sleep(50);
			}
			Dialog d = dialog;
			UiTestSupport.onEdt(() -> {
				JTable t = (JTable) all(d).filter(JTable.class::isInstance).findFirst().orElse(null);
				// For "1+4", row 1 is set first, which drops any earlier selection, then 4 is
				// added. The first row is added once more, which changes nothing.
				String[] rows = step.length > 1 ? step[1].split("\\+") : new String[0];
				for (int i = 0; i < rows.length; i++)
				{
					int r = Integer.parseInt(rows[i]);
					if (i == 0)
					{
						t.setRowSelectionInterval(r, r);
					}
					t.addRowSelectionInterval(r, r);
				}
			});
			// The click is queued because the button may open the next dialog, which a later step
			// answers.
			SwingUtilities.invokeLater(UiTestSupport.button(d, step[0])::doClick);
			// Only OK, Cancel and Close wait for the dialog to close. After Load or Bind
			// element... the dialog stays open for the next step.
			while (List.of("OK", "Cancel", "Close").contains(step[0]) && d.isShowing())
			{
				Thread.sleep(20);
			}
			return d;
		}
		catch (Exception ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	private static Dialog showing(String button)
	{
		Window[] windows = Window.getWindows();
		// Searched from the end of Window.getWindows. The match must be showing and hold a button
		// with exactly that text.
		for (int i = windows.length - 1; i >= 0; i--)
		{
			if (windows[i] instanceof Dialog && windows[i].isShowing()
				&& all(windows[i]).anyMatch(c -> c instanceof AbstractButton && button.equals(((AbstractButton) c).getText())))
			{
				return (Dialog) windows[i];
			}
		}
		return null;
	}

	private static Stream<Component> all(Component c)
	{
		// Depth-first stream of the component and all its descendants, parent before children.
		return Stream.concat(Stream.of(c), c instanceof Container ? Arrays.stream(((Container) c).getComponents()).flatMap(MDASelectPanelElementsTest::all) : Stream.empty());
	}

	/** The texts of the dialog's fields and table cells. */
	private static String cells(Dialog d)
	{
		// Text components give their text and tables the values of column 0 in each row, all
		// joined with newlines.
		return all(d).flatMap(c -> c instanceof JTextComponent ? Stream.of(((JTextComponent) c).getText()) : c instanceof JTable
			? IntStream.range(0, ((JTable) c).getRowCount()).mapToObj(r -> String.valueOf(((JTable) c).getValueAt(r, 0))) : Stream.empty()).collect(Collectors.joining("\n"));
	}
}
