// Stand-in for the suite's capacity picker: the plant's lines, machine groups and capacities as an indented tree in a combo box.
package com.peldato.mes.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import com.peldato.artes.ihas.Store;
import com.peldato.mes.gui.treemodel.data.Kapazitaet;
import com.peldato.mes.gui.treemodel.data.Linie;
import com.peldato.mes.gui.treemodel.data.MaschGruppe;

public class MesKapTreePicker extends JPanel
{
	private static final long serialVersionUID = 1L;
	private final DefaultMutableTreeNode root;
	private final JComboBox<TreeNode> cbo_Tree;
	private boolean editable = true;
	private long werkId = Long.MIN_VALUE;

	/** The root text is the first (empty) entry; the tree is refilled when the plant has changed. */
	public MesKapTreePicker(String rootText)
	{
		super(new BorderLayout());
		root = new DefaultMutableTreeNode(rootText);
		cbo_Tree = new JComboBox<TreeNode>()
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void firePopupMenuWillBecomeVisible()
			{
				fill();
				super.firePopupMenuWillBecomeVisible();
			}
		};
		cbo_Tree.setRenderer(new BasicComboBoxRenderer()
		{
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus)
			{
				super.getListCellRendererComponent(list, value, index, selected, focus);
				int level = index < 0 || value == null ? 0 : ((DefaultMutableTreeNode) value).getLevel();
				setBorder(BorderFactory.createEmptyBorder(1, 2 + 14 * level, 1, 2));
				return this;
			}
		});
		add(cbo_Tree, BorderLayout.CENTER);
		fill();
	}

	private void fill()
	{
		long werk = MesContext.instance().getWerkId();
		if (werk == werkId)
		{
			return;
		}
		werkId = werk;
		Store store = Store.get();
		root.removeAllChildren();
		for (Linie linie : store.linien)
		{
			if (linie.werkId != werk)
			{
				continue;
			}
			DefaultMutableTreeNode linieNode = new DefaultMutableTreeNode(linie);
			root.add(linieNode);
			for (MaschGruppe gruppe : store.maschGruppen)
			{
				if (gruppe.linieId == linie.linieId)
				{
					DefaultMutableTreeNode gruppeNode = new DefaultMutableTreeNode(gruppe);
					linieNode.add(gruppeNode);
					for (Kapazitaet kap : store.kapazitaeten)
					{
						if (kap.maGrpId == gruppe.maGrpId)
						{
							gruppeNode.add(new DefaultMutableTreeNode(kap));
						}
					}
				}
			}
		}
		cbo_Tree.removeAllItems();
		for (TreeNode node : Collections.list(root.preorderEnumeration()))
		{
			cbo_Tree.addItem(node);
		}
	}

	/** The picker offers single selection only; the module asks for nothing else. */
	public void setMultiSelection(boolean multi)
	{
	}

	/** Whether the capacity criterion applies (a flag of its own; the combo box is never text-editable). */
	public boolean isEditable()
	{
		return editable;
	}

	public void setEditable(boolean editable)
	{
		this.editable = editable;
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		cbo_Tree.setEnabled(enabled);
	}

	/** The picked node (user object Linie, MaschGruppe or Kapazitaet), or an empty array when nothing is picked. */
	public Object[] getSelectedObjects()
	{
		Object node = cbo_Tree.getSelectedItem();
		return node == null || node == root ? new DefaultMutableTreeNode[0] : new DefaultMutableTreeNode[] { (DefaultMutableTreeNode) node };
	}
}
