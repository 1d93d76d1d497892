/*
 * Hosts the MDA module inside the MES start panel by building one MDAMainTabbedPanel bound to the
 * shared controller singleton. Site changes and activations are forwarded to that panel. The panel
 * only exists after mesInitialize runs, so the site-change and activate callbacks depend on that
 * call coming first.
 */
package com.peldato.mes.mda.presentation;

import com.peldato.easyworks.mda.client.gui.MDAMainTabbedPanel;
import com.peldato.mes.core.domain.entity.BdeWerkDO;
import com.peldato.mes.gui.suite.MesModule;
import com.peldato.mes.gui.suite.MesStartPanel;
import com.peldato.mes.util.constants.UserPermission;

public class MDAWorkFrameContainer extends MesStartPanel implements MesModule {

	private static final long serialVersionUID = -5308234725170962375L;

	MDAMainTabbedPanel pnMDAMain;
	
	public MDAWorkFrameContainer(){
		super(
			  71778, 
			  75220, 
			  new int[]{
					  71818
			  }
		);
	}

	@Override
	protected void mesInitialize() {
		
		this.pnMDAMain = new MDAMainTabbedPanel(MDAWorkFrameController.getInstance(), this);
		this.add(pnMDAMain);
	}

	@Override
	public boolean mesHasPermission() {
		
		// Holding any one of the three MDA permission bits is enough to show the module.
		return hasPermission(UserPermission.BIT_ADM_BERECHTIGUNG_MDA_VIEW) 
		|| hasPermission(UserPermission.BIT_ADM_BERECHTIGUNG_MDA_EDIT) || hasPermission(UserPermission.BIT_ADM_BERECHTIGUNG_MDA_EDIT_TREE);
	}

	@Override
	protected void mesSiteChanged(BdeWerkDO newSelectedSite) {
		this.pnMDAMain.werkChanged();
	}

	public void mesActivate() {
		// Passes null as the event, so the tabbed panel's handler runs without a source event.
		this.pnMDAMain.stateChanged(null);
	}	
	
	/**
	 * Returns the same resource number given in the constructor's array.
	 */
	public int getModuleResource() {
		return 71818;
	}


}
