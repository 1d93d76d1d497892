// Stand-in for the suite's MDA toolkit: the header fields every MDA element editor shows (name, version, texts, group, validity).
package com.peldato.mes.gui.basic.mda;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.ParseException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.peldato.mes.core.domain.mig.dataobjects.mda.MDARevision;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDATyp;
import com.peldato.mes.gui.basic.templates.dialog.StandardDialog;
import com.peldato.mes.gui.MesContext;
import com.peldato.resource.DateStringFormatter;
import com.peldato.resource.ResourcePool;

public class MDAElementFields extends JPanel
{
	private static final long serialVersionUID = 1L;
	private final JTextField txt_typ = new JTextField();
	private final JTextField txt_name = new JTextField(30);
	private final JTextField txt_version = new JTextField();
	private final JTextField txt_versName = new JTextField();
	private final JTextField txt_versDesc = new JTextField();
	private final JTextField txt_desc = new JTextField();
	private final JTextField txt_grouppath = new JTextField();
	private final JTextField txt_anlauf = new JTextField();
	private final JTextField txt_auslauf = new JTextField();

	public MDAElementFields()
	{
		super(new GridBagLayout());
		JTextField[] fields = { txt_typ, txt_name, txt_version, txt_versName, txt_versDesc, txt_desc, txt_grouppath, txt_anlauf, txt_auslauf };
		int[] captions = { 70226, 69929, 70263, 70217, 70218, 70219, 72624, 70220, 70221 };
		for (int i = 0; i < fields.length; i++)
		{
			fields[i].setName("txt_" + captions[i]);
			add(new JLabel(ResourcePool.getInstance().getString(captions[i])), new GridBagConstraints(0, i, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));
			add(fields[i], new GridBagConstraints(1, i, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 5), 0, 0));
		}
		txt_typ.setEditable(false);
		txt_version.setEditable(false);
		txt_grouppath.setEditable(false);
	}

	/** Shows the revision; the texts and dates are editable only when editable is set. */
	public void fill(MDARevision rev, boolean editable)
	{
		txt_typ.setText(MDATyp.getTypBez(rev.getMdaTyp()));
		txt_name.setText(rev.getName());
		txt_version.setText(rev.getVersMajor() + "." + rev.getVersMinor());
		txt_versName.setText(rev.getVersName());
		txt_versDesc.setText(rev.getVersDesc());
		txt_desc.setText(rev.getDesc());
		txt_grouppath.setText(rev.getGrouppath());
		txt_anlauf.setText(DateStringFormatter.globalDateTimeFormat.format(rev.getAnlauf()));
		txt_auslauf.setText(DateStringFormatter.globalDateTimeFormat.format(rev.getAuslauf()));
		for (JTextField field : new JTextField[] { txt_name, txt_versName, txt_versDesc, txt_desc, txt_anlauf, txt_auslauf })
		{
			field.setEditable(editable);
		}
	}

	public void setGroupPathText(String text)
	{
		txt_grouppath.setText(text);
	}

	/** Writes the fields into the revision; false (with a message) for a missing name or an unreadable date. */
	public boolean apply(MDARevision rev)
	{
		if (txt_name.getText().trim().isEmpty())
		{
			StandardDialog.showErrorMessage(MesContext.instance().getFrame(), ResourcePool.getInstance().getString(70754), ResourcePool.getInstance().getString(69929));
			return false;
		}
		try
		{
			rev.setAnlauf(txt_anlauf.getText().trim().isEmpty() ? null : DateStringFormatter.globalDateTimeFormat.parse(txt_anlauf.getText().trim()));
			rev.setAuslauf(txt_auslauf.getText().trim().isEmpty() ? null : DateStringFormatter.globalDateTimeFormat.parse(txt_auslauf.getText().trim()));
		}
		catch (ParseException ex)
		{
			StandardDialog.showErrorMessage(MesContext.instance().getFrame(), ResourcePool.getInstance().getString(70754), ResourcePool.getInstance().getMessage(93002, ex.getMessage()));
			return false;
		}
		rev.setName(txt_name.getText().trim());
		rev.setVersName(txt_versName.getText());
		rev.setVersDesc(txt_versDesc.getText());
		rev.setDesc(txt_desc.getText());
		return true;
	}
}
