/*
 * Hosts the MDA client tabs: a selection tab and an element tab that are always present, plus a
 * third tab showing either a revision history or a comparison of two revisions. Switching tabs
 * points the shared toolbar at the selected panel and sets its New and Refresh actions from the
 * user's permissions; going back to tab 0 or 1 drops the third tab. A lock flag, set through
 * lockMdaClient and cleared through unLockMdaClient, is mirrored as a wait cursor on the two fixed
 * panels, so those panels must exist before any lock call.
 */
package com.peldato.easyworks.mda.client.gui;

import com.peldato.mes.core.domain.mig.dataobjects.mda.MDARevision;
import com.peldato.mes.gui.MesContext;
import com.peldato.mes.gui.basic.templates.dialog.StandardDialog;
import com.peldato.mes.gui.suite.MesSuite;
import com.peldato.mes.gui.suite.MesToolBar;
import com.peldato.mes.gui.suite.MesToolBarAction;
import com.peldato.mes.gui.suite.MesToolBarListener;
import com.peldato.mes.mda.presentation.MDAWorkFrameContainer;
import com.peldato.mes.mda.presentation.MDAWorkFrameController;
import com.peldato.mes.util.constants.UserPermission;
import com.peldato.resource.ResourcePool;
import com.peldato.resource.Resources;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MDAMainTabbedPanel extends JPanel implements ChangeListener, Resources.WorkFlow, Resources.AdmRes{

	private static final long serialVersionUID = 1L;
	protected MDAWorkFrameController contentController = null;
	/**
	 * Passed to the toolbar, together with the selected tab, whenever the tab changes.
	 */
	MDAWorkFrameContainer container;
	
	private JTabbedPane tabbed = new JTabbedPane();
	
	private ResourcePool resPool = ResourcePool.getInstance();
	
	protected MDASelectPanel pnSelection = null;
	protected MDAElementPanel pnElement = null;
	protected MDAHistoryPanel pnHistory = null;
	/**
	 * mode is -1 while no third tab has been set up through these methods, and HISTORY_MODE or
	 * COMPARE_MODE after one is shown.
	 */
	private static final int HISTORY_MODE = 0;
	private static final int COMPARE_MODE = 1;
	private int mode = -1;

	/* bitte niemals auf true lassen
	 * Wenn das hier true ist hat man immer einen Lock
	 * egal ob jemand den Editor schon öffnet oder nicht
	 */
	private boolean mda_client_locked = false;

	/**
	 * Returns false without changing anything when the flag is already set. Otherwise it sets the
	 * flag, switches both panels to the wait cursor and returns true.
	 */
	protected boolean lockMdaClient()
	{
		isMdaClientLocked();
		if (MDAMainTabbedPanel.this.mda_client_locked)
		{
			return false;
		}
		else
		{
			MDAMainTabbedPanel.this.mda_client_locked = true;
		}
		isMdaClientLocked();
		return true;
	}

	protected void unLockMdaClient()
	{
		MDAMainTabbedPanel.this.mda_client_locked = false;
		isMdaClientLocked();
	}

	/**
	 * Besides reporting the flag, each call sets the wait or default cursor on the selection and
	 * element panels, so both must already have been created.
	 */
	protected boolean isMdaClientLocked()
	{
		if (MDAMainTabbedPanel.this.mda_client_locked)
		{
			MDAMainTabbedPanel.this.pnSelection.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			MDAMainTabbedPanel.this.pnElement.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
		else
		{
			MDAMainTabbedPanel.this.pnSelection.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			MDAMainTabbedPanel.this.pnElement.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		return MDAMainTabbedPanel.this.mda_client_locked;
	}
	
	private MDAComparePanel pnCompare;
	
	public MDAMainTabbedPanel(MDAWorkFrameController contentController, 
			MDAWorkFrameContainer container){
		super();
		this.container = container;
		this.contentController = contentController;
		// An error in init is shown in a dialog, and the panel stays as far as init got.
		try {
			init();
		} catch (Exception ex){
			StandardDialog.showErrorMessage(ex);
		}
	}

	public MDAElementPanel getPnElement(){
		return pnElement;
	}
	
	public MDASelectPanel getPnSelection(){
		return pnSelection;
	}

	/**
	 * The history and compare panels are created on first use and then reused, so each show call
	 * replaces their data.
	 */
	private MDAHistoryPanel getPnHistory()
	{
		if (pnHistory == null)
		{
			pnHistory = new MDAHistoryPanel();
		}
		return pnHistory;
	}
	private MDAComparePanel getPnCompare()
	{
		if (pnCompare == null)
		{
			pnCompare = new MDAComparePanel();
		}
		return pnCompare;
	}
	
	private void init(){
		setLayout(new BorderLayout());
		add(tabbed, BorderLayout.CENTER);

		// create the selection and element tabs
		pnSelection = new MDASelectPanel(contentController, this);
		pnElement = new MDAElementPanel(contentController, this);
		
		tabbed.addTab(resPool.getString(70384), pnSelection);
		tabbed.addTab(resPool.getString(70389), pnElement);
		
        // Because the listener is added last, adding the two tabs does not trigger stateChanged.
        tabbed.addChangeListener(this);
	}
	
	@Override
	public void stateChanged(ChangeEvent unusedChangeEvent)
	{
		MesToolBar toolBar = MesSuite.instance().getToolBar();

		// neu reflects the MDA edit permission and view the MDA view permission.
		boolean neu = MesContext.instance().hasPermission(UserPermission.BIT_ADM_BERECHTIGUNG_MDA_EDIT);
		boolean view = MesContext.instance().hasPermission(UserPermission.BIT_ADM_BERECHTIGUNG_MDA_VIEW);

		toolBar.activatePanels(new Object[] { container, tabbed.getSelectedComponent() });
		// On tab 0, New also needs the selection panel to allow it. Selecting either fixed tab
		// removes the third tab, which is how clearTabs gets rid of it.
		switch (tabbed.getSelectedIndex()){
		case 0:
			toolBar.setActionsEnabled(neu && pnSelection.isNewAllowed(),
					MesToolBarAction.New);
			toolBar.setActionsEnabled(view,
					MesToolBarAction.Refresh);
			if (tabbed.getTabCount()>2)
				tabbed.remove(2);
			break;
		case 1:
			toolBar.setActionsEnabled(neu,
					MesToolBarAction.New);
			toolBar.setActionsEnabled(view,
					MesToolBarAction.Refresh);
			if (tabbed.getTabCount()>2)
				tabbed.remove(2);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Show the sorted change history in its own Tab.
	 * 
	 * @param histData sorted History data
	 */
	public void showHistoryPanel(List<MDARevision> histData)
	{
		// The tab is appended and then selected by index 2, which relies on only the two fixed
		// tabs being present before.
		getPnHistory().setData(histData);

		tabbed.add(resPool.getString(74385), getPnHistory()); //PN_HISTTITLE
		tabbed.setSelectedIndex(2);
		mode = HISTORY_MODE;
	}
	
	public void showComparePanel(MDARevision master, MDARevision compare)
	{
		// clear the extra tab first
		clearTabs();
		// The extra tab is cleared before the null check, so a call with a missing revision still
		// leaves only the fixed tabs when the extra tab was selected.
		if (master == null || compare == null)
			return;

		getPnCompare().setData(master, compare);
		
		tabbed.add(resPool.getString(74414), getPnCompare());// PN_COMPTITLE
		tabbed.setSelectedIndex(2);
		mode = COMPARE_MODE;
	}
	
	/**
	 * Methode bringt die Tabs in den ursprungszustand Tab == 0,1
	 * Tab 2 wird fuer History genutzt so muss es auch wieder von
	 * History entfernt werden
	 */
	private void clearTabs()
	{
		// Acts only while an extra tab is selected. Selecting tab 1 lets stateChanged remove the
		// extra tab.
		if (tabbed.getSelectedIndex() > 1)
		{
			tabbed.setSelectedIndex(1);
			mode = -1;
		}
	}
	
	@MesToolBarListener(MesToolBarAction.Refresh)
	public void reloadRef(){
		try{
			// Refresh rebuilds both fixed panels from scratch and drops any third tab; the change
			// listener stays on the tabbed pane.
			tabbed.removeAll();
			pnSelection = new MDASelectPanel(contentController, this);
			pnElement = new MDAElementPanel(contentController, this);
			tabbed.addTab(resPool.getString(70384), pnSelection);
			tabbed.addTab(resPool.getString(70389), pnElement);
		}
		catch (Exception ex){
			StandardDialog.showErrorMessage(ex);
		}
	}
	
	public void werkChanged()
	{
		try
		{
			pnSelection.werkChanged();
			pnElement.werkChanged();
		}
		catch (Exception ex)
		{
			StandardDialog.showErrorMessage(ex);
		}
	}

	public void resetToolbar()
	{
		// stateChanged ignores its event, so passing null reapplies the toolbar state for the
		// current tab.
		stateChanged(null);
	}

}
