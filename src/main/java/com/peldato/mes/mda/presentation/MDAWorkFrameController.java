/*
 * A lazily created singleton controller used by the MDA work frame; the private constructor forces
 * every caller through getInstance. The constructor sets nothing, so each field keeps its declared
 * initial value until other code changes it.
 */
package com.peldato.mes.mda.presentation;

import com.peldato.easyworks.mda.client.gui.MDAMainTabbedPanel;
import com.peldato.mes.util.constants.UserPermission;

import javax.swing.Action;
import javax.swing.tree.DefaultMutableTreeNode;

public class MDAWorkFrameController {

	protected MDAWorkFrameContainer rcWfContainer = null;
	protected MDAMainTabbedPanel mdaMain = null;
	
	protected DefaultMutableTreeNode[] rcMenuTrees = null;
	private UserPermission permission = new UserPermission();

	public static final int RECIPE_TREENODE = 1;
	public static final int MDA_MAIN_TREENODE = 2;
	
    private Action[] externalAction;
	
    boolean permitted = false;	
    
	private MDAWorkFrameController(){
	}
	private static MDAWorkFrameController instance = null;
	/**
	 * The first call creates the controller, and each later call returns that same object.
	 */
	public static MDAWorkFrameController getInstance(){
		if (null == instance){
			instance = new MDAWorkFrameController();
		}
		return instance;
	}	
	
}
