// Stand-in for the suite's workflow step dialog: approve or deny a release process; OK applies the decision.
package com.peldato.mes.gui.basic.workflow;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import com.peldato.artes.ihas.MdaServer;
import com.peldato.mes.core.domain.mig.dataobjects.workflow.WfProcess;
import com.peldato.mes.gui.basic.templates.dialog.StandardDialog;
import com.peldato.resource.ResourcePool;

public class WFRunProcessDialog extends StandardDialog
{
	private static final long serialVersionUID = 1L;
	private final WfProcess process;
	private final JRadioButton rb_Approve;
	private final JRadioButton rb_Deny;

	/** A null process (none found) can only be cancelled. */
	public WFRunProcessDialog(long werkId, WfProcess process)
	{
		this.process = process;
		ResourcePool res = ResourcePool.getInstance();
		setTitle(res.getString(92009));
		rb_Approve = new JRadioButton(res.getString(92011));
		rb_Deny = new JRadioButton(res.getString(92012));
		ButtonGroup group = new ButtonGroup();
		group.add(rb_Approve);
		group.add(rb_Deny);
		rb_Approve.setEnabled(process != null);
		rb_Deny.setEnabled(process != null);
		JPanel pnCenter = new JPanel(new GridLayout(0, 1, 4, 4));
		pnCenter.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		pnCenter.add(new JLabel(process == null ? "" : res.getMessage(92010, String.valueOf(process.getProcessId()), process.getName())));
		pnCenter.add(rb_Approve);
		pnCenter.add(rb_Deny);
		getContentPane().add(pnCenter, BorderLayout.CENTER);
		getContentPane().add(createOkCancelPanel(), BorderLayout.SOUTH);
		pack();
	}

	/** Approve gives the revision workflow state 10, deny -10; without a choice OK does nothing. */
	@Override
	protected boolean onOk()
	{
		if (process == null || !(rb_Approve.isSelected() || rb_Deny.isSelected()))
		{
			return false;
		}
		try
		{
			MdaServer.instance().wfDecide(process, rb_Approve.isSelected());
			return true;
		}
		catch (Exception ex)
		{
			showErrorMessage(ex);
			return false;
		}
	}
}
