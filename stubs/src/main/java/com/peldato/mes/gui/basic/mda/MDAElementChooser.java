// Stand-in for the suite's MDA toolkit: choose checked-in elements to bind (ADDNEW), or view/edit the elements bound to a header.
package com.peldato.mes.gui.basic.mda;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.peldato.mes.core.domain.entity.WdupAenderungsnummern;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDAAttribute;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDARecipe;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDARevision;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDARootKeyInfo;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDATyp;
import com.peldato.mes.gui.MesContext;
import com.peldato.mes.gui.basic.table.view.EasyWorksDefaultTable;
import com.peldato.mes.gui.basic.templates.dialog.StandardDialog;
import com.peldato.mes.util.constants.UserPermission;
import com.peldato.resource.ResourcePool;

/**
 * Has two layouts. In ADDNEW mode it is a chooser over the plant's elements that have a version id
 * above 0, fetched from the server and filtered by type and excluded types, and the table and
 * model stay null. In the other modes it is a table of the header's bound elements, reloaded by
 * refill after each bind or unbind. Both bind and unbind first ask for an ERP change number, which
 * is mandatory when the parent's ewTyp is 101 or 102. Bind opens a nested ADDNEW chooser, then
 * loads and binds each pick, activates the inactive ones, and stops at the first failure.
 * Successes set the changed flag.
 */
public class MDAElementChooser extends StandardDialog
{
	private static final long serialVersionUID = 1L;
	public static final long MODE_ADDNEW = 1, MODE_VIEW = 2, MODE_EDIT = 3;
	private final long werkId;
	private final int mdaTyp;
	private final MDARootKeyInfo header;
	private MDAElementTableModel model;
	private EasyWorksDefaultTable<MDARevision> table;
	private boolean changed;

	public MDAElementChooser(long werkId, int mdaTyp, MDARootKeyInfo header, long mode, Object unused)
	{
		this(werkId, mdaTyp, header, mode, true, unused, null);
	}

	/** mdaTyp 0 = any type; multi: several elements can be chosen (ADDNEW); excluded types are not offered. */
	public MDAElementChooser(long werkId, int mdaTyp, MDARootKeyInfo header, long mode, boolean multi, Object unused, ArrayList<MDATyp> excluded)
	{
		this.werkId = werkId;
		this.mdaTyp = mdaTyp;
		this.header = header;
		ResourcePool res = ResourcePool.getInstance();
		if (mode == MODE_ADDNEW)
		{
			String[] titles = { res.getString(70226), res.getString(69929), res.getString(70263), res.getString(72624), res.getString(69915) };
			MDAElementTableModel cells = new MDAElementTableModel(null);
			initChooser(res.getString(70430), "*", titles, () -> offered(excluded), row -> new Object[] { cells.getValueAt((MDARevision) row, 0),
				cells.getValueAt((MDARevision) row, 1), cells.getValueAt((MDARevision) row, 2), cells.getValueAt((MDARevision) row, 6),
				cells.getValueAt((MDARevision) row, 3) }, multi);
			return;
		}
		setTitle(res.getString(70423));
		model = new MDAElementTableModel(null);
		table = new EasyWorksDefaultTable<MDARevision>(model);
		table.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2)
				{
					view();
				}
			}
		});
		JPanel pnButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pnButtons.add(button(56509, this::view));
		if (mode == MODE_EDIT)
		{
			pnButtons.add(button(70427, this::bind));
			pnButtons.add(button(70431, this::unbind));
		}
		pnButtons.add(button(69937, this::dispose));
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(pnButtons, BorderLayout.SOUTH);
		setSize(700, 400);
		refill();
	}

	/** The plant's checked-in elements of the requested type, without the excluded types. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private List<?> offered(List<MDATyp> excluded)
	{
		try
		{
			Map criteria = new HashMap();
			criteria.put(MDAAttribute.ATTR_WERK_ID, werkId);
			if (mdaTyp != 0)
			{
				criteria.put(MDAAttribute.ATTR_ELEMENT_TYP, mdaTyp);
			}
			List<MDARevision> result = new ArrayList<MDARevision>();
			for (MDARevision rev : MDAEditor.server().mdaFindBoundMDAElements(MesContext.instance().getSessionContext(), criteria, 0, "*", ""))
			{
				if (rev.getVersId() > 0 && (excluded == null || !excluded.contains(MDATyp.getMDATyp(rev.getMdaTyp()))))
				{
					result.add(rev);
				}
			}
			return result;
		}
		catch (Exception ex)
		{
			throw new RuntimeException(ex);
		}
	}

	private JButton button(int textId, Runnable action)
	{
		JButton button = new JButton(ResourcePool.getInstance().getString(textId));
		button.addActionListener(e -> action.run());
		return button;
	}

	/** The header's bound elements (of the requested type unless 0). */
	private void refill()
	{
		List<MDARevision> rows = new ArrayList<MDARevision>();
		try
		{
			for (MDARevision rev : MDAEditor.server().mdaFindElementByRootKeyInfo(MesContext.instance().getSessionContext(), header))
			{
				if (mdaTyp == 0 || rev.getMdaTyp() == mdaTyp)
				{
					rows.add(rev);
				}
			}
		}
		catch (Exception ex)
		{
			showErrorMessage(ex);
		}
		model.setData(rows);
	}

	private List<MDARevision> selected()
	{
		List<MDARevision> rows = new ArrayList<MDARevision>();
		for (int row : table.getSelectedRowsSorted())
		{
			rows.add(model.getRecord(row));
		}
		return rows;
	}

	private void view()
	{
		if (table.getSelectedRowSorted() >= 0)
		{
			MDAEditor.showEditor(MDAEditor.loadElement(model.getRecord(table.getSelectedRowSorted())), MDAEditorInterface.VIEW);
		}
	}

	/** Chooses elements and binds them to the header (inactive ones are activated). */
	private void bind()
	{
		WdupAenderungsnummern erpNr = MDAEditor.getErpAenderungsnummer(isWdupHeader(), null, werkId);
		if (erpNr == null)
		{
			return;
		}
		MDAElementChooser chooser = new MDAElementChooser(werkId, mdaTyp, header, MODE_ADDNEW, null);
		chooser.setVisible(true);
		for (MDARevision rev : chooser.getSelectedMDARevisionList())
		{
			rev = MDAEditor.loadElement(rev);
			if (rev instanceof MDARecipe)
			{
				((MDARecipe) rev).setRootKey(header.getParent());
			}
			if (rev == null || MDAEditor.boundRootKeyWithElement(header, rev, erpNr) == null)
			{
				break;
			}
			changed = true;
			if (!rev.isAktiv())
			{
				MDAEditor.store(rev, MDAEditorInterface.ACTIVATE);
			}
		}
		refill();
	}

	private void unbind()
	{
		List<MDARevision> rows = selected();
		WdupAenderungsnummern erpNr = rows.isEmpty() ? null : MDAEditor.getErpAenderungsnummer(isWdupHeader(), null, werkId);
		if (erpNr == null)
		{
			return;
		}
		try
		{
			changed |= MDAEditor.server().mdaUnbindMdaRevisionsFromRootKey(MesContext.instance().getSessionContext(), header.getParent(), rows,
				MesContext.instance().getPersId(), erpNr) != null;
		}
		catch (Exception ex)
		{
			showErrorMessage(ex);
		}
		refill();
	}

	private boolean isWdupHeader()
	{
		return header.getParent().getEwTyp() == 101 || header.getParent().getEwTyp() == 102;
	}

	/** The chosen element after OK (the first of several), else null. */
	public MDARevision getSelectedMDARevision()
	{
		return exitBy() == OK_OPTION ? (MDARevision) getSelectedRecord() : null;
	}

	/** The chosen elements after OK, else empty. */
	public List<MDARevision> getSelectedMDARevisionList()
	{
		List<MDARevision> result = new ArrayList<MDARevision>();
		if (exitBy() == OK_OPTION)
		{
			for (Object rev : getSelectedRecords())
			{
				result.add((MDARevision) rev);
			}
		}
		return result;
	}

	/** True when elements were bound or unbound here (EDIT). */
	public boolean hasMDAElementDataChanged()
	{
		return changed;
	}
}
