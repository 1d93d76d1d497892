/*
 * Exercises the element tab as a whole: search fields, the group tree with drag and drop, New,
 * Open, Print, and the popup's enablement rules. Each test starts the host with chosen
 * permissions, stores its seed lines and switches to the element tab. It then drives Swing only
 * through onEdt and waits with idle. Lists are read from the model's data through rows() and from
 * the Store. Modal dialogs are answered by press or UiTestSupport.answer on another thread, and
 * these must start before the action that opens the dialogs. The popup checks compare comma-joined
 * item texts, so both order and spelling matter.
 */
package com.peldato.easyworks.mda.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.peldato.artes.ihas.Store;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDARevision;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDATyp;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MdaGroup;
import com.peldato.mes.gui.basic.mda.GroupPathTree;
import com.peldato.mes.gui.basic.mda.MDAElementTableModel;
import com.peldato.mes.gui.suite.MesSuite;

/** The element tab: search, group tree, new, open, export and the popup's enablement rules. */
class MDAElementPanelTest
{
	/**
	 * Permission bit names handed to UiTestSupport.start; each test passes only the subset its
	 * rules need.
	 */
	private static final String VIEW = "BIT_ADM_BERECHTIGUNG_MDA_VIEW", EDIT = "BIT_ADM_BERECHTIGUNG_MDA_EDIT", DEACT = "BIT_ADM_BERECHTIGUNG_MDA_DEACTIVATE",
		SCRIPT = "BIT_PERM7_ADM_MDA_EDIT_SCRIPT", PROT = "BIT_PERM7_ADM_MDA_EDIT_PROTECTED";
	/**
	 * Set by start(); every helper below assumes start ran first in the test.
	 */
	private MDAElementPanel ep;

	/** Starts the host, shows the element tab and adds the seed lines. */
	private void start(String[] seed, String... permissions) throws Exception
	{
		MDAMainTabbedPanel mt = UiTestSupport.start(permissions);
		// Seeds are added after the host starts and nothing is loaded here, so tests either click
		// Load or search through a field themselves.
		Store.get().add(seed);
		UiTestSupport.onEdt(() -> UiTestSupport.find(mt, JTabbedPane.class, null).setSelectedIndex(1));
		ep = mt.getPnElement();
	}

	private List<String> rows()
	{
		// Each label is "name major.minor" built from the model's data list, so the order is model
		// order and view sorting is ignored.
		return ((MDAElementTableModel) ep.getTable().getRealModel()).getData().stream().map(r -> r.getName() + " " + r.getVersMajor() + "." + r.getVersMinor())
			.collect(Collectors.toList());
	}

	private void select(String... rows) throws Exception
	{
		UiTestSupport.onEdt(() -> {
			// The selection is rebuilt from scratch. Indexes from rows() are used as view rows,
			// which match only while the view keeps model order. An unknown label gives -1, and
			// addRowSelectionInterval rejects that.
			ep.getTable().clearSelection();
			for (String row : rows)
			{
				int i = rows().indexOf(row);
				ep.getTable().addRowSelectionInterval(i, i);
			}
		});
	}

	/** The texts of the popup's visible enabled items for the selected rows. */
	private String enabled(String... rows) throws Exception
	{
		// The items are read after selecting, so they show the state the panel derived from the
		// new selection. Hidden or disabled items are left out.
		select(rows);
		List<String> items = new ArrayList<>();
		UiTestSupport.onEdt(() -> {
			for (Component c : ep.getPopupMenu().getComponents())
			{
				if (c instanceof JMenuItem && c.isVisible() && c.isEnabled())
				{
					items.add(((JMenuItem) c).getText());
				}
			}
		});
		return String.join(", ", items);
	}

	private void menu(String text) throws Exception
	{
		// Matches on visibility and text only. idle afterwards lets the item's work finish before
		// the test reads results.
		UiTestSupport.onEdt(() -> {
			for (Component c : ep.getPopupMenu().getComponents())
			{
				if (c instanceof JMenuItem && c.isVisible() && text.equals(((JMenuItem) c).getText()))
				{
					((JMenuItem) c).doClick();
				}
			}
		});
		UiTestSupport.idle();
	}

	/**
	 * Answers the next modal dialogs in turn by pressing these buttons; gives for each dialog its title, the number of
	 * editable text fields and its button texts.
	 */
	private static Future<List<String>> press(String... buttons)
	{
		// Runs off the event thread because a modal dialog keeps that thread inside its show call.
		// The dialogs are answered one per button, in order.
		return CompletableFuture.supplyAsync(() -> {
			List<String> seen = new ArrayList<>();
			try
			{
				for (String text : buttons)
				{
					Dialog dialog = null;
					// Polls every 50 ms for up to 30 seconds. Among the showing modal dialogs, the
					// last one that has a button with the wanted text is taken. If none appears,
					// dialog stays null and the failure surfaces when the future is read.
					for (long end = System.currentTimeMillis() + 30000; dialog == null && System.currentTimeMillis() < end; Thread.sleep(50))
					{
						for (Window w : Window.getWindows())
						{
							dialog = w instanceof Dialog && w.isShowing() && ((Dialog) w).isModal() && !texts(w, AbstractButton.class).stream()
								.filter(b -> b.getText().equals(text)).findFirst().isEmpty() ? (Dialog) w : dialog;
						}
					}
					Dialog d = dialog;
					// Records the title, the count of editable text components and the non-empty
					// button texts. A read-only script editor, for example, gives "Open: Script
					// Prüfskript 0 [OK, Cancel]".
					seen.add(d.getTitle() + " " + texts(d, JTextComponent.class).stream().filter(JTextComponent::isEditable).count() + " "
						+ texts(d, AbstractButton.class).stream().map(AbstractButton::getText).filter(t -> !t.isEmpty()).collect(Collectors.toList()));
					// The click is posted to the event thread, since Swing components must be
					// touched there.
					SwingUtilities.invokeLater(() -> texts(d, AbstractButton.class).stream().filter(b -> b.getText().equals(text)).findFirst().get().doClick());
					// Waits until this dialog has closed before looking for the next one, so the
					// same dialog is never answered twice.
					while (d.isShowing())
					{
						Thread.sleep(50);
					}
				}
			}
			catch (InterruptedException ex)
			{
				throw new IllegalStateException(ex);
			}
			return seen;
		});
	}

	/**
	 * Collects root and every descendant that is an instance of type, depth first, with each
	 * parent before its children.
	 */
	private static <T> List<T> texts(Component root, Class<T> type)
	{
		List<T> all = new ArrayList<>();
		if (type.isInstance(root))
		{
			all.add(type.cast(root));
		}
		if (root instanceof java.awt.Container)
		{
			for (Component c : ((java.awt.Container) root).getComponents())
			{
				all.addAll(texts(c, type));
			}
		}
		return all;
	}

	private static TreePath group(GroupPathTree tree, String name)
	{
		// depthFirstEnumeration visits nodes in post-order; the first MdaGroup with this name
		// wins, and an unknown name throws with the name as its message.
		Enumeration<TreeNode> nodes = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
		while (nodes.hasMoreElements())
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
			if (node.getUserObject() instanceof MdaGroup && ((MdaGroup) node.getUserObject()).getName().equals(name))
			{
				return new TreePath(node.getPath());
			}
		}
		throw new IllegalStateException(name);
	}

	private GroupPathTree showTree(String group) throws Exception
	{
		// The tree is looked up before the toggle click, and the click shows it. setSelectionPath
		// then replaces any earlier selection with this one group.
		GroupPathTree tree = UiTestSupport.find(ep, GroupPathTree.class, null);
		UiTestSupport.onEdt(UiTestSupport.find(ep, JToggleButton.class, "btn_grouppath")::doClick);
		UiTestSupport.onEdt(() -> tree.setSelectionPath(group(tree, group)));
		UiTestSupport.idle();
		return tree;
	}

	/** Group path, name, type and filter narrow the plant's elements; Enter in a field searches as Load does. */
	@Test
	void searchesByGroupPathNameTypeAndFilter() throws Exception
	{
		// With an empty seed, all rows come from the Store's own data.
		start(new String[0], VIEW, EDIT);
		JTextField path = UiTestSupport.find(ep, JTextField.class, "txt_grouppath");
		UiTestSupport.onEdt(() -> {
			path.setText("Allgemein/M*");
			// postActionEvent fires the field's action as Enter would, which searches without
			// clicking Load.
			path.postActionEvent();
		});
		UiTestSupport.idle();
		assertEquals(List.of("Arbeitsanweisung Montage 1.0", "Arbeitsanweisung Montage 1.1", "Wartungsanweisung 1.0"), rows());

		UiTestSupport.onEdt(() -> {
			path.setText("*");
			UiTestSupport.find(ep, JTextField.class, "txt_name").setText("*anweisung*");
			// Widening the path to * while name, type 1 and the second filter entry are set leaves
			// only revision 1.0 of Arbeitsanweisung Montage.
			UiTestSupport.find(ep, JComboBox.class, "cbo_MdaTyp").setSelectedItem(MDATyp.getMDATyp(1));
			UiTestSupport.find(ep, JComboBox.class, "cbo_filter").setSelectedIndex(1);
		});
		UiTestSupport.click(ep, "Load");
		assertEquals(List.of("Arbeitsanweisung Montage 1.0"), rows());
	}

	/** The toggle shows the tree; selected groups list their elements; rows dropped on a group move into it; the toggle hides the tree. */
	@Test
	void groupTreeListsGroupsAndTakesDroppedRows() throws Exception
	{
		start(new String[0], VIEW, EDIT);
		GroupPathTree tree = showTree("Montage");
		assertTrue(tree.isShowing());
		// addSelectionPath keeps Montage selected and adds Sicherheit, so the elements of both
		// groups are listed.
		UiTestSupport.onEdt(() -> tree.addSelectionPath(group(tree, "Sicherheit")));
		UiTestSupport.idle();
		assertEquals(List.of("Arbeitsanweisung Montage 1.0", "Arbeitsanweisung Montage 1.1", "Sicherheitshinweis 1.0", "Entwurf Prüfanweisung 1.0",
			"Wartungsanweisung 1.0"), rows());

		// Drag and drop runs through a named clipboard. The table exports the selected row with
		// MOVE, and the tree imports it onto the group selected at that moment, Montage.
		Clipboard drag = new Clipboard("drag");
		select("Sicherheitshinweis 1.0");
		UiTestSupport.onEdt(() -> {
			ep.getTable().getTransferHandler().exportToClipboard(ep.getTable(), drag, TransferHandler.MOVE);
			tree.setSelectionPath(group(tree, "Montage"));
			tree.getTransferHandler().importData(new TransferHandler.TransferSupport(tree, drag.getContents(null)));
		});
		UiTestSupport.idle();
		// The tree selection is Montage alone now, so Entwurf Prüfanweisung drops out while the
		// moved Sicherheitshinweis stays listed.
		assertEquals(List.of("Arbeitsanweisung Montage 1.0", "Arbeitsanweisung Montage 1.1", "Sicherheitshinweis 1.0", "Wartungsanweisung 1.0"), rows());
		assertEquals("Allgemein/Montage", Store.get().elements.stream().filter(r -> r.getId() == 2).findFirst().get().getGrouppath());

		// Hiding the tree also clears its selection, as the last assertion shows.
		UiTestSupport.onEdt(UiTestSupport.find(ep, JToggleButton.class, "btn_grouppath")::doClick);
		assertFalse(tree.isShowing());
		assertEquals(0, tree.getSelectionCount());
	}

	/** New offers the types, the editor comes in new mode with the tree's group; OK creates the element and the list shows it. */
	@Test
	void newElementGetsTheTreeGroupAndIsListed() throws Exception
	{
		start(new String[0], VIEW, EDIT, SCRIPT);
		showTree("Sicherheit");
		// Both answerers start before New is clicked. press picks Document in the type choice, and
		// answer presses OK in the editor given "Neues Dokument", which becomes the stored name.
		Future<List<String>> types = press("Document");
		Future<String> editor = UiTestSupport.answer("OK", -1, "Neues Dokument");
		UiTestSupport.click(MesSuite.instance().getToolBar(), "New");
		// With SCRIPT granted, the choice includes Script and Server script; the choice dialog has
		// no editable fields.
		assertEquals("Choose the element type 0 [Document, Instruction, Script, Article document, Capacity document, Server script, DNC program, Cancel]",
			types.get(10, TimeUnit.SECONDS).get(0));
		assertTrue(editor.get(10, TimeUnit.SECONDS).startsWith("New: Document"));
		assertTrue(rows().contains("Neues Dokument 1.0"), rows().toString());
		MDARevision created = Store.get().elements.stream().filter(r -> "Neues Dokument".equals(r.getName())).findFirst().get();
		// The new element gets groupid 1001 from the tree's selected group, and it is stored with
		// plant 1 and held by user 1.
		assertEquals(List.of(1001L, 1L, 1L), List.of(created.getGroupid(), created.getWerkId(), created.getEditUserId()));
	}

	/** New without the script permission offers neither script type; Cancel in the type choice or in the editor creates nothing. */
	@Test
	void newWithoutScriptPermissionAndCancelCreatesNothing() throws Exception
	{
		start(new String[0], VIEW, EDIT);
		int count = Store.get().elements.size();
		// Two dialogs are answered here: Document in the type choice, then Cancel in the editor.
		Future<List<String>> dialogs = press("Document", "Cancel");
		UiTestSupport.click(MesSuite.instance().getToolBar(), "New");
		assertEquals("Choose the element type 0 [Document, Instruction, Article document, Capacity document, DNC program, Cancel]", dialogs.get(10, TimeUnit.SECONDS).get(0));
		// The second round uses the popup's New and cancels the type choice itself.
		dialogs = press("Cancel");
		menu("New");
		dialogs.get(10, TimeUnit.SECONDS);
		assertEquals(count, Store.get().elements.size());
	}

	/** Open in the popup and a double click show the selected element read-only. */
	@Test
	void opensTheElementReadOnly() throws Exception
	{
		start(new String[0], VIEW, EDIT);
		UiTestSupport.click(ep, "Load");
		select("Prüfskript 1.0");
		Future<List<String>> dialogs = press("OK");
		menu("Open");
		assertEquals(List.of("Open: Script Prüfskript 0 [OK, Cancel]"), dialogs.get(10, TimeUnit.SECONDS));

		dialogs = press("Cancel");
		UiTestSupport.onEdt(() -> {
			// A double click on row 0, column 1 is dispatched as press, release and click with
			// click count 2, just inside the cell. Row 0 is Arbeitsanweisung Montage, as the
			// assertion shows.
			Rectangle cell = ep.getTable().getCellRect(0, 1, true);
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
			{
				ep.getTable().dispatchEvent(new MouseEvent(ep.getTable(), id, System.currentTimeMillis(), 0, cell.x + 2, cell.y + 2, 2, false, MouseEvent.BUTTON1));
			}
		});
		assertEquals(List.of("Open: Document Arbeitsanweisung Montage 0 [OK, Cancel]"), dialogs.get(10, TimeUnit.SECONDS));
	}

	/** Print writes the element table as an HTML page. */
	@Test
	void printExportsTheTable(@TempDir Path dir) throws Exception
	{
		String tmp = System.getProperty("java.io.tmpdir");
		// The export is written below java.io.tmpdir, so the property points at the JUnit temp dir
		// and is restored in finally.
		System.setProperty("java.io.tmpdir", dir.toString());
		try
		{
			start(new String[0], VIEW, EDIT);
			UiTestSupport.click(ep, "Load");
			UiTestSupport.click(MesSuite.instance().getToolBar(), "Print");
			String html = Files.readString(dir.resolve("mda-export/table.html"));
			assertTrue(html.contains("<title>MDA elements</title>") && html.contains("<td>Wartungsanweisung</td>") && html.contains("<td>Rezept Pumpe</td>"), html);
		}
		finally
		{
			System.setProperty("java.io.tmpdir", tmp);
		}
	}

	/** Popup rules by row: workflow state, own or foreign lock, protection, type 7 and type 2 items, two and more rows. */
	@Test
	void popupFollowsStateLockProtectionAndType() throws Exception
	{
		// The seeds cover a row released through workflow, a released active one, two rows locked
		// by user 1 and a recipe in workflow. They also cover a free row, a free type 7 row and a
		// protected row locked by user 1.
		start(new String[] { "MDARevision|id=20|versId=30|versMajor=1|mdaTyp=1|wfState=10|wfProcessId=3|name=Freigabe|groupid=1000|werkId=1",
			"MDARevision|id=21|versId=31|versMajor=1|mdaTyp=1|wfState=10|wfProcessId=4|aktiv=true|name=Aktiv|groupid=1000|werkId=1",
			"MDARevision|id=22|versId=-32|versMajor=1|mdaTyp=1|editUserId=1|name=Meins|groupid=1000|werkId=1",
			"MDARevision|id=24|versId=-34|versMajor=1|mdaTyp=1|editUserId=1|name=Auch meins|groupid=1000|werkId=1",
			"MDARecipe|id=23|versId=33|versMajor=1|mdaTyp=2|wfState=10|wfProcessId=5|name=Rezept WF|groupid=1002|werkId=1",
			"MDARevision|id=25|versId=35|versMajor=1|mdaTyp=1|name=Frei|groupid=1000|werkId=1",
			"MDARevision|id=26|versId=36|versMajor=1|mdaTyp=7|name=Anweisung frei|groupid=1003|werkId=1",
			"MDARevision|id=27|versId=-37|versMajor=1|mdaTyp=1|editUserId=1|protectedElement=true|name=Geschützt|groupid=1000|werkId=1" }, VIEW, EDIT, DEACT);
		UiTestSupport.click(ep, "Load");
		// The common prefix and suffix of single-row menus under VIEW, EDIT and DEACT.
		String open = "Open, New, ", used = ", Where used";
		assertEquals(open + "Edit, Check in, Undo check-out" + used, enabled("Frei 1.0"));
		assertEquals(open + "Check out, Check out major version, Activate / validate" + used, enabled("Freigabe 1.0"));
		assertEquals(open + "Check out, Check out major version, Deactivate" + used, enabled("Aktiv 1.0"));
		assertEquals(open + "Release" + used, enabled("Wartungsanweisung 1.0"));
		assertEquals(open + "Edit, Unlock, Check in, Undo check-out" + used, enabled("Meins 1.0"));
		assertEquals("Open, New, Where used", enabled("Entwurf Prüfanweisung 1.0"));
		assertEquals("Open, New, Where used", enabled("Sicherheitshinweis 1.0"));
		assertEquals(open + "Edit (minor), Check in, Undo check-out" + used, enabled("Anweisung frei 1.0"));
		assertEquals(open + "Check out, Deactivate" + used, enabled("Anweisung Drehmoment 1.0"));
		assertEquals(open + "Check out, History, Compare, Activate / validate, Edit (minor)" + used, enabled("Rezept WF 1.0"));
		// With several rows only multi-row items stay. Two recipe revisions allow Compare and two
		// own locks allow Unlock; every other mix shown here leaves New alone.
		assertEquals("New, Compare", enabled("Rezept Pumpe 1.0", "Rezept Pumpe 1.1"));
		assertEquals("New", enabled("Meins 1.0", "Entwurf Prüfanweisung 1.0"));
		assertEquals("New, Unlock", enabled("Meins 1.0", "Auch meins 1.0"));
		assertEquals("New", enabled("Meins 1.0", "Geschützt 1.0"));
		assertEquals("New", enabled("Meins 1.0", "Freigabe 1.0", "Aktiv 1.0"));
	}

	/** Popup rules by permission: view opens, edit changes, deactivate (de)activates, the protected permission lifts protection. */
	@Test
	void popupFollowsPermissions() throws Exception
	{
		String[] seed = { "MDARevision|id=21|versId=31|versMajor=1|mdaTyp=1|wfState=10|wfProcessId=4|aktiv=true|name=Aktiv|groupid=1000|werkId=1",
			"MDARevision|id=25|versId=35|versMajor=1|mdaTyp=1|name=Frei|groupid=1000|werkId=1" };
		// start runs again for each permission set, with the same seed each time.
		start(seed, VIEW);
		UiTestSupport.click(ep, "Load");
		// VIEW alone gives only Open and Where used.
		assertEquals("Open, Where used", enabled("Arbeitsanweisung Montage 1.0"));
		start(seed, EDIT);
		UiTestSupport.click(ep, "Load");
		// EDIT without VIEW drops Open and Where used.
		assertEquals("New, Edit, Check in, Undo check-out", enabled("Frei 1.0"));
		assertEquals("New, Check out, Check out major version", enabled("Aktiv 1.0"));
		start(seed, VIEW, DEACT, PROT);
		UiTestSupport.click(ep, "Load");
		// DEACT with VIEW offers Deactivate without any edit item.
		assertEquals("Open, Deactivate, Where used", enabled("Aktiv 1.0"));
		start(seed, VIEW, EDIT, PROT);
		UiTestSupport.click(ep, "Load");
		// With PROT, Sicherheitshinweis, which offered only Open, New and Where used without it,
		// can also be checked out.
		assertEquals("Open, New, Check out, Check out major version, Where used", enabled("Sicherheitshinweis 1.0"));
	}
}
