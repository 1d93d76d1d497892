// Stand-in for the suite's recipe editor: the header fields and the rows of a recipe (MDA type 2); min, max and nominal values editable.
package com.peldato.mes.gui.basic.mda.recipe.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.peldato.gui.GuiButton;
import com.peldato.gui.dialog.GuiDialog;
import com.peldato.gui.event.GuiAction;
import com.peldato.gui.event.GuiActionId;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDARecipe;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDARevision;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MdaGroup;
import com.peldato.mes.gui.basic.mda.MDAEditor;
import com.peldato.mes.gui.basic.mda.MDAEditorInterface;
import com.peldato.mes.gui.basic.mda.MDAElementFields;
import com.peldato.mes.gui.basic.mda.recipe.RcRecipeModel;
import com.peldato.mes.gui.basic.table.view.EasyWorksDefaultTable;

public class RecipeEditorDialog extends GuiDialog implements MDAEditorInterface
{
	private static final long serialVersionUID = 1L;
	private final MDAElementFields pnFields = new MDAElementFields();
	private final RcRecipeModel model = new RcRecipeModel("RecipeEditorDialog");
	private final EasyWorksDefaultTable<Object> table = new EasyWorksDefaultTable<Object>(model);
	private MDARevision revision;
	private MDARevision result;
	private int mode;

	public RecipeEditorDialog()
	{
		JScrollPane scroll = new JScrollPane(table);
		scroll.setPreferredSize(new Dimension(800, 250));
		GuiButton btn_ok = new GuiButton(GuiButton.OK_ACTION_ID);
		btn_ok.addGuiActionListener(a -> onOk());
		JPanel pnButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pnButtons.add(btn_ok);
		pnButtons.add(new GuiButton(new GuiAction(GuiButton.CANCEL_ACTION_ID, this)));
		getContentPane().add(pnFields, BorderLayout.NORTH);
		getContentPane().add(scroll, BorderLayout.CENTER);
		getContentPane().add(pnButtons, BorderLayout.SOUTH);
	}

	public boolean load(MDARevision rev, int mode)
	{
		if (!MDAEditor.isLoadable(rev, mode))
		{
			return false;
		}
		this.revision = rev;
		this.mode = mode;
		if (mode == NEW)
		{
			MDAEditor.prepareNew(rev, 2);
		}
		pnFields.fill(rev, mode == EDIT || mode == NEW);
		model.initialize(rev instanceof MDARecipe ? ((MDARecipe) rev).getData() : null, mode);
		model.setEditable(mode == EDIT || mode == NEW || mode == EDIT_LIGHT);
		setTitle(MDAEditor.getTitle(rev, mode));
		pack();
		setLocationRelativeTo(getOwner());
		return true;
	}

	public void setDefaultMDAGroup(MdaGroup group, String groupPath, String fullGroupPath)
	{
		MDAEditor.presetGroup(revision, group, groupPath, fullGroupPath);
		pnFields.setGroupPathText(revision.getGrouppath());
	}

	public boolean hasExitValue(GuiActionId actionId)
	{
		return getExitValue().getActionId() == actionId;
	}

	/** The saved revision after OK, null otherwise. */
	public MDARevision getMDARevision()
	{
		return hasExitValue(GuiButton.OK_ACTION_ID) ? result : null;
	}

	/** OK performs the mode's action on the server (the rows edited in the table included); a failure keeps the dialog open. */
	private void onOk()
	{
		if (table.isEditing())
		{
			table.getCellEditor().stopCellEditing();
		}
		if ((mode == EDIT || mode == NEW) && !pnFields.apply(revision))
		{
			return;
		}
		result = MDAEditor.store(revision, mode);
		if (result != null)
		{
			setExitValue(new GuiAction(GuiButton.OK_ACTION_ID));
			dispose();
		}
	}
}
