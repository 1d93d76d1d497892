// Stand-in for the suite's MDA toolkit: the tree model of a plant's MDA groups (one root group per MDA type, children by parent id).
package com.peldato.mes.gui.basic.mda;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import com.peldato.artes.ihas.Store;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDATyp;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MdaGroup;
import com.peldato.resource.ResourcePool;

public class GroupPathTreeModel extends DefaultTreeModel
{
	private static final long serialVersionUID = 1L;
	private final MDATyp mdaTyp;
	private long werkId;
	private List<MDATyp> exclusion = new ArrayList<MDATyp>();

	/** The groups of the plant for the MDA type (type 0: all types). */
	public GroupPathTreeModel(MDATyp mdaTyp, long werkId)
	{
		super(new DefaultMutableTreeNode());
		this.mdaTyp = mdaTyp;
		this.werkId = werkId;
		load();
	}

	/** Hides the groups of these MDA types; an empty list shows all. */
	public void setExclusionMDATyps(ArrayList<MDATyp> exclusion)
	{
		this.exclusion = exclusion == null ? new ArrayList<MDATyp>() : exclusion;
		load();
	}

	/** Builds the tree again from the store for the plant. */
	public void load(long werkId)
	{
		this.werkId = werkId;
		load();
	}

	private void load()
	{
		List<MdaGroup> groups = new ArrayList<MdaGroup>();
		for (MdaGroup group : Store.get().mdaGroups)
		{
			if (group.getWerkId() == werkId || group.getWerkId() == 0)
			{
				groups.add(group);
			}
		}
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(ResourcePool.getInstance().getString(71778));
		for (MdaGroup group : groups)
		{
			if (MdaGroup.isRootNode(group.getGroupId()) && (mdaTyp == null || mdaTyp.getTyp() == 0 || mdaTyp.getTyp() == group.getMdaTyp())
				&& !exclusion.contains(MDATyp.getMDATyp(group.getMdaTyp())))
			{
				root.add(node(group, groups));
			}
		}
		setRoot(root);
	}

	private static DefaultMutableTreeNode node(MdaGroup group, List<MdaGroup> groups)
	{
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(group);
		for (MdaGroup child : groups)
		{
			if (child.getParentId() == group.getGroupId() && child.getGroupId() != group.getGroupId() && !MdaGroup.isRootNode(child.getGroupId()))
			{
				node.add(node(child, groups));
			}
		}
		return node;
	}

	/** Every MdaGroup of the tree, depth first. */
	@SuppressWarnings("rawtypes")
	public Iterator overallIterator()
	{
		List<MdaGroup> result = new ArrayList<MdaGroup>();
		Enumeration<TreeNode> nodes = ((DefaultMutableTreeNode) getRoot()).preorderEnumeration();
		while (nodes.hasMoreElements())
		{
			Object group = ((DefaultMutableTreeNode) nodes.nextElement()).getUserObject();
			if (group instanceof MdaGroup)
			{
				result.add((MdaGroup) group);
			}
		}
		return result.iterator();
	}
}
