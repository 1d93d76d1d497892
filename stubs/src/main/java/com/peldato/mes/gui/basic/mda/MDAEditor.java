// Stand-in for the suite's MDA toolkit: loading, check-out/in, binding and editing of MDA elements through the server, and the ERP change number dialog.
package com.peldato.mes.gui.basic.mda;

import java.util.ArrayList;
import java.util.List;

import com.peldato.artes.ihas.MdaServer;
import com.peldato.artes.ihas.Store;
import com.peldato.mes.core.domain.MdaService;
import com.peldato.mes.core.domain.entity.WdupAenderungsnummern;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDARevision;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDARootKey;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDARootKeyInfo;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDATyp;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MdaGroup;
import com.peldato.mes.gui.MesContext;
import com.peldato.mes.gui.basic.mda.recipe.view.RecipeEditorDialog;
import com.peldato.mes.gui.basic.templates.dialog.StandardDialog;
import com.peldato.mes.util.constants.UserPermission;
import com.peldato.resource.ResourcePool;

public class MDAEditor
{
	private static final int[] TITLES = { 56509, 70387, 58009, 70020, 70388, 72756 };

	/** The revision with all its data; null in, null out; fetched from the server unless already loaded. */
	public static MDARevision loadElement(MDARevision rev)
	{
		if (rev == null || rev.isLoaded())
		{
			return rev;
		}
		try
		{
			return server().mdaLoad(MesContext.instance().getSessionContext(), rev);
		}
		catch (Exception ex)
		{
			StandardDialog.showErrorMessage(ex);
			return null;
		}
	}

	/** A new working revision held by the user (minor + 1, or the next major version); null = failed. */
	public static MDARevision checkout(MDARevision rev, boolean major)
	{
		try
		{
			return MdaServer.instance().checkout(rev, major, MesContext.instance().getPersId());
		}
		catch (Exception ex)
		{
			StandardDialog.showErrorMessage(ex);
			return null;
		}
	}

	/** Checks the user's working revision in (released without workflow); null = failed. */
	public static MDARevision checkIn(MDARevision rev)
	{
		try
		{
			return MdaServer.instance().checkIn(rev, MesContext.instance().getPersId());
		}
		catch (Exception ex)
		{
			StandardDialog.showErrorMessage(ex);
			return null;
		}
	}

	/**
	 * Asks for an ERP change number of the plant; null = cancelled. When not mandatory the first entry
	 * "no change number" gives an empty WdupAenderungsnummern.
	 */
	public static WdupAenderungsnummern getErpAenderungsnummer(boolean mandatory, Object unused, long werkId)
	{
		ErpDialog dialog = new ErpDialog(mandatory, werkId);
		dialog.setVisible(true);
		return dialog.exitBy() == StandardDialog.OK_OPTION ? dialog.getChosen() : null;
	}

	/** Binds the revision to the header (another revision of the same element is replaced); null = failed. */
	public static MDARootKey boundRootKeyWithElement(MDARootKeyInfo info, MDARevision rev, WdupAenderungsnummern erpNr)
	{
		try
		{
			MDARootKey key = MdaServer.instance().bind(info, rev, MesContext.instance().getPersId());
			if (key == null)
			{
				StandardDialog.showErrorMessage(MesContext.instance().getFrame(), ResourcePool.getInstance().getString(58391), ResourcePool.getInstance().getString(70422));
			}
			return key;
		}
		catch (Exception ex)
		{
			StandardDialog.showErrorMessage(ex);
			return null;
		}
	}

	/** RecipeEditorDialog for recipes, MDADocumentEditor for scripts and DNC programs, the general editor for the rest. */
	public static MDAEditorInterface createEditorDialog(int mdaTyp)
	{
		if (mdaTyp == 2)
		{
			return new RecipeEditorDialog();
		}
		if (mdaTyp == 8 || mdaTyp == 13 || mdaTyp == 14)
		{
			return new MDADocumentEditor(mdaTyp);
		}
		return new MDAElementEditor(mdaTyp);
	}

	/** Opens the type's editor for the revision; the revision after OK, else null. */
	public static MDARevision showEditor(MDARevision rev, int mode)
	{
		MDAEditorInterface editor = createEditorDialog(rev.getMdaTyp());
		if (!editor.load(rev, mode))
		{
			return null;
		}
		((java.awt.Dialog) editor).setVisible(true);
		return editor.getMDARevision();
	}

	/** False for nothing to edit, or an edit of a revision another user holds. */
	public static boolean isLoadable(MDARevision rev, int mode)
	{
		boolean editing = mode == MDAEditorInterface.EDIT || mode == MDAEditorInterface.EDIT_LIGHT;
		return rev != null && !(editing && rev.getEditUserId() != 0 && rev.getEditUserId() != MesContext.instance().getPersId());
	}

	/** A new element of the type in the type's root group of the current plant. */
	public static void prepareNew(MDARevision rev, int mdaTyp)
	{
		rev.setMdaTyp(mdaTyp);
		rev.setUserId(MesContext.instance().getPersId());
		rev.setAktiv(false);
		presetGroup(rev, null, MDATyp.getTypBez(mdaTyp), MDATyp.getTypBez(mdaTyp));
	}

	/** The group (its type's root group when null or of another type); the path as the server forms it, else the given text. */
	public static void presetGroup(MDARevision rev, MdaGroup group, String groupPath, String fullGroupPath)
	{
		rev.setGroupid(group == null || group.getMdaTyp() != rev.getMdaTyp() ? rev.getMdaTyp() : group.getGroupId());
		String path = Store.get().groupPath(rev.getWerkId(), rev.getGroupid());
		rev.setGrouppath(path.isEmpty() ? groupPath : path);
		rev.setFullGroupPath(path.isEmpty() ? fullGroupPath : path);
	}

	public static String getTitle(MDARevision rev, int mode)
	{
		return ResourcePool.getInstance().getString(TITLES[mode]) + ": " + MDATyp.getTypBez(rev.getMdaTyp()) + " " + rev.getName();
	}

	/** The mode's server action: view nothing, edit/edit light save, new create, activate, deactivate; null = failed. */
	public static MDARevision store(MDARevision rev, int mode)
	{
		boolean protectedPermission = MesContext.instance().hasPermission(UserPermission.BIT_PERM7_ADM_MDA_EDIT_PROTECTED);
		try
		{
			switch (mode)
			{
			case MDAEditorInterface.EDIT:
			case MDAEditorInterface.EDIT_LIGHT:
				return MdaServer.instance().save(rev);
			case MDAEditorInterface.NEW:
				return MdaServer.instance().create(rev, MesContext.instance().getPersId());
			case MDAEditorInterface.ACTIVATE:
				return server().mdaActivateElement(MesContext.instance().getSessionContext(), rev, -1L, protectedPermission);
			case MDAEditorInterface.DEACTIVATE:
				return MdaServer.instance().deactivate(rev, protectedPermission);
			default:
				return rev;
			}
		}
		catch (Exception ex)
		{
			StandardDialog.showErrorMessage(ex);
			return null;
		}
	}

	static MdaService server() throws Exception
	{
		return com.peldato.artes.ihas.ServiceLocator.getService(MdaService.class);
	}

	/** The plant's ERP change numbers; "no change number" first when not mandatory. */
	private static class ErpDialog extends StandardDialog
	{
		private static final long serialVersionUID = 1L;

		ErpDialog(boolean mandatory, long werkId)
		{
			initChooser(ResourcePool.getInstance().getString(93003), "*", new String[] { ResourcePool.getInstance().getString(93003), ResourcePool.getInstance().getString(70219) }, () -> {
				List<Object> rows = new ArrayList<Object>();
				if (!mandatory)
				{
					rows.add(new WdupAenderungsnummern());
				}
				Store.get().erpNummern.stream().filter(nr -> nr.getWerkId() == werkId).forEach(rows::add);
				return rows;
			}, row -> {
				WdupAenderungsnummern nr = (WdupAenderungsnummern) row;
				return nr.getAenderungsnummer() == null ? new Object[] { ResourcePool.getInstance().getString(93004), "" } : new Object[] { nr.getAenderungsnummer(), nr.getBezeichnung() };
			}, false);
		}

		WdupAenderungsnummern getChosen()
		{
			return (WdupAenderungsnummern) getSelectedRecord();
		}
	}
}
