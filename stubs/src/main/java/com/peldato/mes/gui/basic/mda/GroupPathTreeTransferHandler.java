// Stand-in for the suite's MDA toolkit: drag element rows of an element table onto a group of the group tree to move them into it.
package com.peldato.mes.gui.basic.mda;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

import com.peldato.artes.ihas.MdaServer;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDARevision;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MdaGroup;
import com.peldato.mes.gui.basic.table.view.EasyWorksDefaultTable;
import com.peldato.mes.gui.basic.templates.dialog.StandardDialog;

public class GroupPathTreeTransferHandler extends TransferHandler
{
	private static final long serialVersionUID = 1L;
	/** The dragged revisions (a List of MDARevision), within this JVM. */
	public static final DataFlavor ELEMENTS = new DataFlavor(List.class, "MDA elements");

	@Override
	public int getSourceActions(JComponent c)
	{
		return c instanceof EasyWorksDefaultTable ? MOVE : NONE;
	}

	/** The selected rows of an element table. */
	@Override
	protected Transferable createTransferable(JComponent c)
	{
		EasyWorksDefaultTable<?> table = (EasyWorksDefaultTable<?>) c;
		if (!(table.getRealModel() instanceof MDAElementTableModel))
		{
			return null;
		}
		List<MDARevision> revisions = new ArrayList<MDARevision>();
		for (int row : table.getSelectedRowsSorted())
		{
			revisions.add(((MDAElementTableModel) table.getRealModel()).getRecord(row));
		}
		return new Transferable()
		{
			public DataFlavor[] getTransferDataFlavors()
			{
				return new DataFlavor[] { ELEMENTS };
			}

			public boolean isDataFlavorSupported(DataFlavor flavor)
			{
				return ELEMENTS.equals(flavor);
			}

			public Object getTransferData(DataFlavor flavor)
			{
				return revisions;
			}
		};
	}

	@Override
	public boolean canImport(TransferSupport support)
	{
		return support.getComponent() instanceof JTree && support.isDataFlavorSupported(ELEMENTS) && GroupPathTree.getGroup(target(support)) != null;
	}

	/** Moves the elements of the group's MDA type into the group, then selects the group so its elements are listed. */
	@Override
	@SuppressWarnings("unchecked")
	public boolean importData(TransferSupport support)
	{
		if (!canImport(support))
		{
			return false;
		}
		TreePath path = target(support);
		MdaGroup group = GroupPathTree.getGroup(path);
		boolean moved = false;
		try
		{
			for (MDARevision rev : (List<MDARevision>) support.getTransferable().getTransferData(ELEMENTS))
			{
				MDARevision loaded = MDAEditor.loadElement(rev);
				if (loaded != null && loaded.getMdaTyp() == group.getMdaTyp() && loaded.getGroupid() != group.getGroupId())
				{
					loaded.setGroupid(group.getGroupId());
					MdaServer.instance().save(loaded);
					moved = true;
				}
			}
		}
		catch (Exception ex)
		{
			StandardDialog.showErrorMessage(ex);
		}
		JTree tree = (JTree) support.getComponent();
		tree.clearSelection();
		tree.setSelectionPath(path);
		return moved;
	}

	/** The group under the drop point, or the selected one for a paste. */
	private static TreePath target(TransferSupport support)
	{
		return support.isDrop() ? ((JTree.DropLocation) support.getDropLocation()).getPath() : ((JTree) support.getComponent()).getSelectionPath();
	}
}
