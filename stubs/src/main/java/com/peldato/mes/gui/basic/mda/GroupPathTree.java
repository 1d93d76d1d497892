// Stand-in for the suite's MDA toolkit: the tree of a plant's MDA groups; element rows can be dropped onto a group.
package com.peldato.mes.gui.basic.mda;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DropMode;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import com.peldato.artes.ihas.Store;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDATyp;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MdaGroup;
import com.peldato.mes.gui.MesContext;

public class GroupPathTree extends JTree
{
	private static final long serialVersionUID = 1L;
	private final GroupPathTreeModel groupTreeModel;

	public GroupPathTree(MDATyp mdaTyp, long werkId)
	{
		super(new GroupPathTreeModel(mdaTyp, werkId));
		groupTreeModel = (GroupPathTreeModel) getModel();
		setName("groupTree");
		setRootVisible(false);
		setShowsRootHandles(true);
		setDropMode(DropMode.ON);
		setTransferHandler(new GroupPathTreeTransferHandler());
	}

	public GroupPathTreeModel getGroupTreeModel()
	{
		return groupTreeModel;
	}

	/** A chooser picks one group; otherwise several groups can be selected. */
	public void setChooser(boolean chooser)
	{
		getSelectionModel().setSelectionMode(chooser ? TreeSelectionModel.SINGLE_TREE_SELECTION : TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
	}

	/** The selected groups, null when none is selected. */
	public MdaGroup[] getSelectedMdaGroups()
	{
		List<MdaGroup> groups = new ArrayList<MdaGroup>();
		TreePath[] paths = getSelectionPaths();
		for (int i = 0; paths != null && i < paths.length; i++)
		{
			MdaGroup group = getGroup(paths[i]);
			if (group != null)
			{
				groups.add(group);
			}
		}
		return groups.isEmpty() ? null : groups.toArray(new MdaGroup[groups.size()]);
	}

	public MdaGroup getSelectedMdaGroup()
	{
		return getGroup(getSelectionPath());
	}

	static MdaGroup getGroup(TreePath path)
	{
		Object group = path == null ? null : ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
		return group instanceof MdaGroup ? (MdaGroup) group : null;
	}

	/** The names of the group and its parents, root group first, joined by '/' (as the element rows show it). */
	public String getMdaGroupPathText(MdaGroup group)
	{
		return Store.get().groupPath(group.getWerkId(), group.getGroupId());
	}

	public String getSelectedPathText()
	{
		return getSelectedPathText("/");
	}

	/** The names below the selected group's root group, each after the separator ("" for none or a root group). */
	public String getSelectedPathText(String separator)
	{
		StringBuilder text = new StringBuilder();
		TreePath path = getSelectionPath();
		for (int i = 2; path != null && i < path.getPathCount(); i++)
		{
			text.append(separator).append(((DefaultMutableTreeNode) path.getPathComponent(i)).getUserObject());
		}
		return text.toString();
	}

	/** Builds the tree again for the current plant. */
	public void reload()
	{
		groupTreeModel.load(MesContext.instance().getWerkId());
	}
}
