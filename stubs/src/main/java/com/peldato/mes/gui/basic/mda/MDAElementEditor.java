// Stand-in for the suite's MDA toolkit: the general editor of an MDA element (header fields and the element's text content).
package com.peldato.mes.gui.basic.mda;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import com.peldato.mes.core.domain.mig.dataobjects.mda.MDARevision;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MdaGroup;
import com.peldato.mes.gui.basic.templates.dialog.StandardDialog;

public class MDAElementEditor extends StandardDialog implements MDAEditorInterface
{
	private static final long serialVersionUID = 1L;
	private final int mdaTyp;
	private final MDAElementFields pnFields = new MDAElementFields();
	protected final JTextArea txt_content = new JTextArea(12, 50);
	private MDARevision revision;
	private MDARevision result;
	private int mode;

	public MDAElementEditor(int mdaTyp)
	{
		this.mdaTyp = mdaTyp;
		txt_content.setName("txt_content");
		getContentPane().add(pnFields, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(txt_content), BorderLayout.CENTER);
		getContentPane().add(createOkCancelPanel(), BorderLayout.SOUTH);
	}

	public boolean load(MDARevision rev, int mode)
	{
		if (!MDAEditor.isLoadable(rev, mode))
		{
			return false;
		}
		this.revision = rev;
		this.mode = mode;
		this.result = null;
		if (mode == NEW)
		{
			MDAEditor.prepareNew(rev, mdaTyp);
		}
		boolean editable = mode == EDIT || mode == NEW;
		pnFields.fill(rev, editable);
		txt_content.setText(rev.getContent());
		txt_content.setEditable(editable);
		setTitle(MDAEditor.getTitle(rev, mode));
		pack();
		return true;
	}

	public void setDefaultMDAGroup(MdaGroup group, String groupPath, String fullGroupPath)
	{
		MDAEditor.presetGroup(revision, group, groupPath, fullGroupPath);
		pnFields.setGroupPathText(revision.getGrouppath());
	}

	public MDARevision getMDARevision()
	{
		return exitBy() == OK_OPTION ? result : null;
	}

	/** OK performs the mode's action on the server; a failure keeps the editor open. */
	@Override
	protected boolean onOk()
	{
		if ((mode == EDIT || mode == NEW) && !pnFields.apply(revision))
		{
			return false;
		}
		revision.setContent(txt_content.getText());
		result = MDAEditor.store(revision, mode);
		return result != null;
	}
}
