// Stand-in for the suite's workflow start dialog: OK starts the plant's release workflow for an MDA element revision.
package com.peldato.mes.gui.basic.workflow;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import com.peldato.artes.ihas.MdaServer;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDARevision;
import com.peldato.mes.gui.MesContext;
import com.peldato.mes.gui.basic.templates.dialog.StandardDialog;
import com.peldato.resource.ResourcePool;

public class WFChooseWorkflow extends StandardDialog
{
	private static final long serialVersionUID = 1L;
	private final MDARevision element;
	private final int workflowId;

	/** objektTyp is the kind of object to release (7 = MDA element, the only one the module passes). */
	public WFChooseWorkflow(long werkId, int objektTyp, MDARevision element, int workflowId)
	{
		this.element = element;
		this.workflowId = workflowId;
		ResourcePool res = ResourcePool.getInstance();
		setTitle(res.getString(92007));
		JLabel lbl_Text = new JLabel(res.getMessage(92008, String.valueOf(workflowId), element.getName(), String.valueOf(element.getVersMajor()),
			String.valueOf(element.getVersMinor())));
		lbl_Text.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		getContentPane().add(lbl_Text, BorderLayout.CENTER);
		getContentPane().add(createOkCancelPanel(), BorderLayout.SOUTH);
		pack();
	}

	@Override
	protected boolean onOk()
	{
		try
		{
			MdaServer.instance().wfStartProcess(element, workflowId, MesContext.instance().getPersId());
			return true;
		}
		catch (Exception ex)
		{
			showErrorMessage(ex);
			return false;
		}
	}
}
