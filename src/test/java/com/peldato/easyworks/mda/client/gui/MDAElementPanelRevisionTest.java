/*
 * Drives the element tab's revision lifecycle through its popup menu against the in-memory Store.
 * The first model() call starts the host with view, edit and deactivate rights, adds SEED and
 * loads the list. Each test then selects rows, clicks a popup item and answers the dialogs that
 * follow. Results are checked in two places: the shown cells through row(), and the stored
 * revisions through stored(). Both must agree.
 */
package com.peldato.easyworks.mda.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

import com.peldato.artes.ihas.Store;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDARevision;
import com.peldato.mes.gui.basic.mda.MDAElementTableModel;

/** Check-out, edit, check-in, release, undo, unlock, activate on the element tab. */
class MDAElementPanelRevisionTest
{
	/** Released through a workflow, two recipe revisions in workflow, two working revisions held by user 1. */
	private static final String[] SEED = {
		"MDARevision|id=30|versId=30|versMajor=1|mdaTyp=1|wfState=10|wfProcessId=10|name=Endkontrolle|groupid=1000|werkId=1",
		"MDARecipe|id=31|versId=31|versMajor=1|versMinor=0|mdaTyp=2|wfState=10|wfProcessId=11|name=Rezept Ventil|groupid=1002|werkId=1",
		"MDARecipe|id=31|versId=32|versMajor=1|versMinor=1|mdaTyp=2|wfState=10|wfProcessId=12|name=Rezept Ventil|groupid=1002|werkId=1",
		"MDARevision|id=33|versId=-33|versMajor=1|mdaTyp=1|editUserId=1|name=Entwurf Montage|groupid=1000|userId=1|werkId=1",
		"MDARevision|id=34|versId=-34|versMajor=1|mdaTyp=8|editUserId=1|name=Entwurf Skript|groupid=8|userId=1|werkId=1" };

	/**
	 * Stays null until the first model() call; menu and the other helpers read the table through
	 * it.
	 */
	private MDAElementPanel ep;

	private MDAElementTableModel model() throws Exception
	{
		// The host is started, seeded and loaded only once per test instance; later calls just
		// return the table model.
		if (ep == null)
		{
			ep = UiTestSupport.start("BIT_ADM_BERECHTIGUNG_MDA_VIEW", "BIT_ADM_BERECHTIGUNG_MDA_EDIT", "BIT_ADM_BERECHTIGUNG_MDA_DEACTIVATE").getPnElement();
			// The seed must be stored before Load clicks, or the first listing would lack these
			// revisions.
			Store.get().add(SEED);
			UiTestSupport.click(ep, "Load");
		}
		return (MDAElementTableModel) ep.getTable().getRealModel();
	}

	/** The shown row of name and version: its active, status and edited-by cells. */
	private String row(String name, String version) throws Exception
	{
		int i = index(name, version);
		// Joins the active, status and edited-by cells with single spaces. An empty edited-by cell
		// therefore leaves a trailing space, as in "false Released ". A missing row gives null,
		// which tests use to prove a deletion.
		return i < 0 ? null : model().getValueAt(i, 3) + " " + model().getValueAt(i, 4) + " " + model().getValueAt(i, 5);
	}

	private int index(String name, String version) throws Exception
	{
		// Scans the model rows in order and returns the first row whose name and version texts
		// both match; it returns -1 when none does.
		for (int i = 0; i < model().getRowCount(); i++)
		{
			if (model().getValueAt(i, 1).equals(name) && model().getValueAt(i, 2).equals(version))
			{
				return i;
			}
		}
		return -1;
	}

	/** Selects the rows (name, version, name, version ...), clicks the popup item and answers the dialogs in turn; their texts. */
	private String menu(String item, String[] rows, String... buttons) throws Exception
	{
		// rows holds name/version pairs, so the loop steps by two and reads rows[i + 1] as the
		// version.
		for (int i = 0; i < rows.length; i += 2)
		{
			int r = index(rows[i], rows[i + 1]);
			// The first pair replaces any earlier selection and later pairs extend it, so a
			// selection left from a previous call never carries over.
			boolean first = i == 0;
			UiTestSupport.onEdt(() -> {
				if (first)
				{
					ep.getTable().setRowSelectionInterval(r, r);
				}
				ep.getTable().addRowSelectionInterval(r, r);
			});
		}
		// The answering thread starts before the click, because the click opens modal dialogs that
		// keep the event thread waiting until they are answered.
		CompletableFuture<String> texts = CompletableFuture.supplyAsync(() -> {
			StringBuilder sb = new StringBuilder();
			try
			{
				for (String b : buttons)
				{
					// The buttons answer the dialogs in the given order. Each returned text ends
					// with a newline, so tests use startsWith or contains on the joined result.
					sb.append(UiTestSupport.answer(b, -1, null).get()).append('\n');
				}
			}
			catch (Exception ex)
			{
				// supplyAsync cannot throw checked exceptions, so a failure is wrapped here and
				// surfaces at texts.get.
				throw new IllegalStateException(ex);
			}
			return sb.toString();
		});
		UiTestSupport.onEdt(() -> {
			for (Component c : ep.getPopupMenu().getComponents())
			{
				// Only a visible, enabled item with exactly this text is clicked; when none
				// matches, the test fails with the message below.
				if (c.isVisible() && c.isEnabled() && c instanceof JMenuItem && item.equals(((JMenuItem) c).getText()))
				{
					((JMenuItem) c).doClick();
					return;
				}
			}
			throw new IllegalStateException("no enabled item " + item);
		});
		UiTestSupport.idle();
		// With no buttons the future completes at once with an empty string; otherwise all dialogs
		// must be answered within 30 seconds.
		return texts.get(30, TimeUnit.SECONDS);
	}

	private static String[] at(String... rows)
	{
		return rows;
	}

	private static MDARevision stored(long versId)
	{
		// Looks up by versId, not id, because both recipe revisions share id 31 while their
		// versIds are 31 and 32. Returns null when no revision matches, which is how deletions are
		// checked.
		return Store.get().elements.stream().filter(r -> r.getVersId() == versId).findFirst().orElse(null);
	}

	/**
	 * Check out opens the editor on a new revision held by the user and OK adds it as a row; a second check-out of
	 * the element is refused and keeps that revision; Cancel undoes the check-out; major checks out a new version.
	 */
	@Test
	void editChecksOutNewRevisionAndCancelUndoesIt() throws Exception
	{
		int rows = model().getRowCount();
		assertTrue(menu("Check out", at("Arbeitsanweisung Montage", "1.1"), "OK").startsWith("Edit: Document Arbeitsanweisung Montage"));
		assertEquals(rows + 1, model().getRowCount());
		// Checking out 1.1 adds row 1.2 in working state, held by user 1 and not active.
		assertEquals("false Being edited 1", row("Arbeitsanweisung Montage", "1.2"));

		// The element already has 1.2 checked out, so a check-out from 1.0 is refused and names
		// 1.2. The count stays at rows + 1 even after Load.
		assertTrue(menu("Check out", at("Arbeitsanweisung Montage", "1.0"), "OK").contains("Arbeitsanweisung Montage is already checked out as revision 1.2"));
		UiTestSupport.click(ep, "Load");
		assertEquals(rows + 1, model().getRowCount());
		assertEquals("false Being edited 1", row("Arbeitsanweisung Montage", "1.2"));

		// Cancel in the editor undoes this check-out, so the count is still rows + 1 both before
		// and after reloading.
		menu("Check out", at("Rezept Pumpe", "1.1"), "Cancel");
		assertEquals(rows + 1, model().getRowCount());
		UiTestSupport.click(ep, "Load");
		assertEquals(rows + 1, model().getRowCount());

		menu("Check out major version", at("Endkontrolle", "1.0"), "OK");
		// A major check-out of 1.0 creates 2.0 rather than the next minor revision.
		assertEquals("false Being edited 1", row("Endkontrolle", "2.0"));
	}

	/** Edit light opens the highest recipe revision without a new revision. */
	@Test
	void editLightOpensHighestRecipeRevision() throws Exception
	{
		int rows = model().getRowCount();
		assertTrue(menu("Edit (minor)", at("Rezept Ventil", "1.1"), "OK").startsWith("Edit (minor): Recipe Rezept Ventil"));
		assertEquals(rows, model().getRowCount());
		// Edit (minor) on the highest recipe revision 1.1 adds no row and leaves 1.1 released and
		// unlocked.
		assertEquals("false Released ", row("Rezept Ventil", "1.1"));
	}

	/** Without the plant's setting the revision is checked in; with only the element setting a script starts workflow 5. */
	@Test
	void checkInReleasesOrStartsWorkflow() throws Exception
	{
		menu("Check in", at("Entwurf Montage", "1.0"));
		assertEquals("false Released ", row("Entwurf Montage", "1.0"));
		// After check-in the revision is found under versId 33 instead of -33, and its edit user
		// is cleared to 0.
		assertEquals(0, stored(33).getEditUserId());

		// Once this plant config line is stored, checking in the script asks to start workflow 5
		// instead of checking it in directly.
		Store.get().add("PlantConfigItem|werkId=1|code=701|codeValue=5");
		assertTrue(menu("Check in", at("Entwurf Skript", "1.0"), "OK").contains("Start workflow 5 for element Entwurf Skript, version 1.0?"));
		assertEquals("false In workflow ", row("Entwurf Skript", "1.0"));
		// The process is looked up by the revision's wfProcessId and must point back at versId 34,
		// the checked-in script.
		assertEquals(34, Store.get().processes.stream().filter(p -> p.getProcessId() == stored(34).getWfProcessId()).findFirst().get().getVersId());
	}

	/** The process dialog approves the release (state 10); the list reloads with the state. */
	@Test
	void releaseApproves() throws Exception
	{
		// Wartungsanweisung and versId 9 are not in SEED. Two dialogs are answered: Approve in the
		// process dialog, then OK.
		assertTrue(menu("Release", at("Wartungsanweisung", "1.0"), "Approve", "OK").contains("Process 2: Freigabe Wartungsanweisung"));
		assertEquals(10, stored(9).getWfState());
		assertEquals("false Released ", row("Wartungsanweisung", "1.0"));
	}

	/** Unlock frees the selected rows; undo check-out then deletes the working revision. */
	@Test
	void unlockRowsThenUndoCheckOut() throws Exception
	{
		// Both working revisions are unlocked in one action; the store keeps versId -34 and clears
		// its edit user.
		menu("Unlock", at("Entwurf Montage", "1.0", "Entwurf Skript", "1.0"));
		assertEquals("false Free ", row("Entwurf Montage", "1.0"));
		assertEquals("false Free ", row("Entwurf Skript", "1.0"));
		assertEquals(0, stored(-34).getEditUserId());

		// Undo check-out on the now-free working revision removes it from the list and from the
		// store.
		menu("Undo check-out", at("Entwurf Montage", "1.0"));
		assertNull(row("Entwurf Montage", "1.0"));
		assertNull(stored(-33));
	}

	/** Activate and deactivate a revision released through a workflow. */
	@Test
	void activateThenDeactivate() throws Exception
	{
		assertTrue(menu("Activate / validate", at("Endkontrolle", "1.0"), "OK").startsWith("Activate / validate: Document Endkontrolle"));
		// Activation only flips the active cell; the status stays Released, and deactivation flips
		// both the cell and the stored flag back.
		assertEquals("true Released ", row("Endkontrolle", "1.0"));
		menu("Deactivate", at("Endkontrolle", "1.0"), "OK");
		assertEquals("false Released ", row("Endkontrolle", "1.0"));
		assertFalse(stored(30).isAktiv());
	}

	/** Refused: edit light of an older recipe revision warns 91553 and opens no editor. */
	@Test
	void editLightOfOlderRecipeRevisionIsRefused() throws Exception
	{
		int rows = model().getRowCount();
		// The only dialog is the refusal message, and the row count stays the same, so no editor
		// and no revision appeared.
		assertTrue(menu("Edit (minor)", at("Rezept Ventil", "1.0"), "OK").startsWith("Not the latest version\nOnly the highest version of a recipe can be edited."));
		assertEquals(rows, model().getRowCount());
	}
}
