/*
 * A grid-bag form panel with two text fields, for a resource name and a resource description, each
 * wrapped in a labelled component; callers read the entered text or reach the fields directly.
 */
package com.peldato.easyworks.mda.client.gui;

import com.peldato.gui.GuiLabelComponent;
import com.peldato.gui.GuiTextField;
import com.peldato.gui.layout.GuiGridBagPanel;

public class MDASelectComponentPanel extends GuiGridBagPanel {

	private static final long serialVersionUID = -9015472673197796993L;

	GuiTextField txtResourceName = new GuiTextField();
	GuiTextField txtResourceDescription =new GuiTextField();


	public MDASelectComponentPanel() {
		super();
	}
	/**
	 * The constructor adds nothing, so this must be called once after construction or the panel
	 * shows no fields; calling it again would add the labelled fields a second time.
	 */
	public void initialize(){
		add(new GuiLabelComponent(78097, txtResourceName));
		add(new GuiLabelComponent(99290, txtResourceDescription));
	}
	public String getResourceName(){
		return txtResourceName.getValue();
	}
	public GuiTextField getTxtResourceName(){
		return txtResourceName;
	}
	public String getResourceDescription(){
		return txtResourceDescription.getValue();
	}
	public GuiTextField getTxtResourceDescription(){
		return txtResourceDescription;
	}	
}
