/*
 * Lets a user build search criteria for MDA headers from an MDA type and an EW type, list the
 * matching headers in an upper table and work on the elements bound to the selected header in a
 * lower table. A type change runs enableFields, which calls enablePanels to choose which criteria
 * panels are visible and then sets which fields are editable. Visibility and editability also
 * drive the data: calculateAttributs reads only visible or editable inputs into an MDARootKeyInfo,
 * which serves both as the loadData query and as the base for createNewHeader. Buttons and both
 * popup menus send command strings to actionPerformed, which takes the parent's MDA client lock
 * around doAction. init must run before anything else, because it creates pnComponent, the pickers
 * and the header table model that later calls touch.
 */
package com.peldato.easyworks.mda.client.gui;

import com.peldato.artes.ihas.LookupException;
import com.peldato.artes.ihas.ServiceLocator;
import com.peldato.gui.GuiButton;
import com.peldato.gui.GuiLabel;
import com.peldato.gui.GuiLabelComponent;
import com.peldato.gui.GuiNumberIntegerField;
import com.peldato.gui.GuiTextField;
import com.peldato.gui.GuiValueField;
import com.peldato.gui.dialog.GuiDialog;
import com.peldato.gui.exception.ExceptionSource;
import com.peldato.gui.layout.GuiGridBagPanel;
import com.peldato.gui.util.GuiUtilities;
import com.peldato.gui.util.swing.EWComboBox;
import com.peldato.gui.util.swing.EWMenuItem;
import com.peldato.gui.util.swing.EWPopupHandler;
import com.peldato.gui.util.swing.EWTextField;
import com.peldato.mes.admin.component.domain.ComponentSearchObject;
import com.peldato.mes.admin.domain.AdminService;
import com.peldato.mes.core.domain.BasicService;
import com.peldato.mes.core.domain.ItacMesSessionContext;
import com.peldato.mes.core.domain.MdaService;
import com.peldato.mes.core.domain.entity.BdeComponentDO;
import com.peldato.mes.core.domain.entity.GloChargeSnrWithBdeChargeJoinObject;
import com.peldato.mes.core.domain.entity.GloPmRefWithGloAdisAndGloArtGrpJoinObject;
import com.peldato.mes.core.domain.entity.GloPmTypeDO;
import com.peldato.mes.core.domain.entity.MlChargeSnrMatDO;
import com.peldato.mes.core.domain.entity.MlWareneingangDO;
import com.peldato.mes.core.domain.entity.WdupAenderungsnummern;
import com.peldato.mes.core.domain.mig.dataobjects.bde.Charge;
import com.peldato.mes.core.domain.mig.dataobjects.bde.WdupCatalog;
import com.peldato.mes.core.domain.mig.dataobjects.bde.WdupPos;
import com.peldato.mes.core.domain.mig.dataobjects.bde.WdupRef;
import com.peldato.mes.core.domain.mig.dataobjects.bom.StkHeader;
import com.peldato.mes.core.domain.mig.dataobjects.glo.Adis;
import com.peldato.mes.core.domain.mig.dataobjects.glo.Advice;
import com.peldato.mes.core.domain.mig.dataobjects.glo.Artgrp;
import com.peldato.mes.core.domain.mig.dataobjects.glo.QsCode;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDAAttribute;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDARecipe;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDARevision;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDARootKey;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDARootKeyInfo;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDATyp;
import com.peldato.mes.core.equipment.domain.EquipmentStateEnum;
import com.peldato.mes.gui.MesContext;
import com.peldato.mes.gui.MesDoPanel;
import com.peldato.mes.gui.MesExceptionHandler;
import com.peldato.mes.gui.MesFehlerArtTreePicker;
import com.peldato.mes.gui.MesKapTreePicker;
import com.peldato.mes.gui.MesLoadButton;
import com.peldato.mes.gui.basic.adis.AdisChooser;
import com.peldato.mes.gui.basic.advice.AdviceChooser;
import com.peldato.mes.gui.basic.bom.SkslChooserDialog;
import com.peldato.mes.gui.basic.cache.EwClientCache;
import com.peldato.mes.gui.basic.charge.ChargeChooser;
import com.peldato.mes.gui.basic.exception.EwExceptionHandlerGUI;
import com.peldato.mes.gui.basic.mda.MDAEditor;
import com.peldato.mes.gui.basic.mda.MDAElementChooser;
import com.peldato.mes.gui.basic.mda.MDAElementTableModel;
import com.peldato.mes.gui.basic.table.model.EasyWorksDefaultTableModel;
import com.peldato.mes.gui.basic.table.view.EasyWorksDefaultPopupHandler;
import com.peldato.mes.gui.basic.templates.dialog.StandardDialog;
import com.peldato.mes.gui.basic.templates.panels.StandardPanel;
import com.peldato.mes.gui.basic.wdup.WdupCatalogChooser;
import com.peldato.mes.gui.basic.wdup.WdupChooser;
import com.peldato.mes.gui.basic.wdup.WdupPosChooser;
import com.peldato.mes.gui.combobox.MesPartGroupComboBox;
import com.peldato.mes.gui.combobox.MesPmTypeComboBox;
import com.peldato.mes.gui.suite.MesProgressBarThread;
import com.peldato.mes.gui.suite.MesToolBarAction;
import com.peldato.mes.gui.suite.MesToolBarListener;
import com.peldato.mes.gui.treemodel.data.Kapazitaet;
import com.peldato.mes.gui.treemodel.data.Linie;
import com.peldato.mes.gui.treemodel.data.MaschGruppe;
import com.peldato.mes.mda.presentation.MDAWorkFrameController;
import com.peldato.mes.ml.domain.IncomingGoodsSearchObject;
import com.peldato.mes.ml.domain.IncomingGoodsService;
import com.peldato.mes.ml.domain.MaterialServicesService;
import com.peldato.mes.ml.domain.entity.IncomingGoodPosJoin;
import com.peldato.mes.util.constants.UserPermission;
import com.peldato.resource.ResourcePool;
import com.peldato.util.container.FieldInfo;
import com.peldato.util.logging.LogHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Vector;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.commons.lang.StringUtils;

/**
 * Relies on members not declared in this class, such as resPool, pers_id, getTable, getLowerTable,
 * addTop, createSumTable and isLowerPanelVisible, which come from the StandardPanel hierarchy. As
 * an ActionListener it receives the load button and upper popup commands. As an
 * EasyWorksDefaultPopupHandler the upper table asks getPopupMenu for its context menu.
 */
public class MDASelectPanel extends StandardPanel implements ActionListener, EasyWorksDefaultPopupHandler
{
	private static final long serialVersionUID = 86175669875803691L;

	protected MDAWorkFrameController contentController;
	/**
	 * Upper-table popup menu, built on the first getPopupMenu call together with the mnNEW,
	 * mnVIEW, mnBOUND and mnOpenEditor items; their enabled state is recalculated on every later
	 * call.
	 */
	JPopupMenu poup;
	EWMenuItem mnNEW;
	EWMenuItem mnVIEW;
	EWMenuItem mnOpenEditor;
	EWMenuItem mnWORKFLOW;
	EWMenuItem mnBOUND;
	/**
	 * Lower-table popup menu, built on first use by InnerPopupHandler; its items forward their
	 * commands to this panel's actionPerformed.
	 */
	JPopupMenu lower_poup;
	EWMenuItem mnNEW_ELEMENT;
	EWMenuItem mnVIEW_ELEMENT;
	EWMenuItem mnREMOVE_ELEMENT;
	EWMenuItem mnEDIT_ELEMENT;
	EWMenuItem mnREPLACE_ELEMENT;
	EWMenuItem mnVALID_ELEMENT;
	EWMenuItem mnDEACTIVATE_ELEMENT;
	
	/**
	 * Both combos hold MDATyp objects and every reader casts the selected item to MDATyp.
	 * cbo_MdaTyp is filled once in init, while cbo_EWTyp is refilled by fillEwTypListBox whenever
	 * the MDA type changes.
	 */
	EWComboBox cbo_EWTyp = new EWComboBox(false);
	EWComboBox cbo_MdaTyp = new EWComboBox(false);
	/**
	 * Created in init rather than at declaration, so any code that runs before init would see null
	 * here.
	 */
	MesPartGroupComboBox cbo_ArtGrp;
	MesKapTreePicker cbo_KapTree;

	GuiTextField txt_Artikel = new GuiTextField();
	GuiTextField txt_ArtBez = new GuiTextField();
	GuiTextField txt_StkVers = new GuiTextField();
	GuiTextField txt_FartVers = new GuiTextField();
	GuiTextField txt_stk_host = new GuiTextField();
	GuiTextField txt_WdupNr = new GuiTextField();
	GuiTextField txt_WdupBez = new GuiTextField();
	GuiTextField txt_AsCatName = new GuiTextField();
	GuiTextField txt_AsCatBez = new GuiTextField();
	GuiTextField txt_AsBez = new GuiTextField();
	/**
	 * Typed as Integer; calculateAttributs parses its text itself and blanks the field when
	 * parsing fails.
	 */
	EWTextField txt_AsNr = new EWTextField(false, Integer.class);
	GuiTextField txt_AsAvo = new GuiTextField();
	GuiTextField txt_Charge_NR = new GuiTextField();
	GuiTextField txt_FehlerBez = new GuiTextField();
	GuiTextField txt_SnrMatExt = new GuiTextField();
	/**
	 * These label initializers read resPool during field initialization, which runs after the
	 * superclass constructor, so resPool must already be usable at that point.
	 */
	JLabel lbl_SnrMatExt = new JLabel(resPool.getString(79760));
	GuiTextField txt_EquipmentNr = new GuiTextField();
	JLabel lbl_EquipmentNr = new JLabel(resPool.getString(79776));
	GuiTextField txt_EquipmentNrExt = new GuiTextField();
	JLabel lbl_EquipmentNrExt = new JLabel(resPool.getString(79777));
	GuiTextField txt_EquipmentArtikelNr = new GuiTextField();
	JLabel lbl_EquipmentArtikelNr = new JLabel(resPool.getString(70394));
	GuiTextField txt_EquipmentArtBez = new GuiTextField();
	JLabel lbl_EquipmentArtBez = new JLabel(resPool.getString(70450));
	GuiTextField txt_EquipmentIndex = new GuiTextField();
	JLabel lbl_EquipmentIndex = new JLabel(resPool.getString(79778));

	/**
	 * Goods-receipt inputs; createNewHeader passes their text as the start filter of the
	 * delivery-note and position choosers.
	 */
	GuiTextField txt_WeNr = new GuiTextField();
	GuiTextField txt_WePos = new GuiTextField();
	GuiTextField txt_SnrExt = new GuiTextField();

	/**
	 * Two parallel field sets with the same label texts, one on pnVariableTest and one on
	 * pnAttributiveTest. calculateAttributs reads a set only while its panel is visible, and both
	 * sets write the same test-plan setters.
	 */
	JLabel lbl_TestPlan = new JLabel(resPool.getString(97723));
	GuiTextField txt_TestPlan = new GuiTextField();
	JLabel lbl_TestPlanVersion = new JLabel(resPool.getString(97725));
	GuiNumberIntegerField txt_TestPlanVersion = new GuiNumberIntegerField();
	JLabel lbl_TestStepName = new JLabel(resPool.getString(98027));
	GuiTextField txt_TestStepName = new GuiTextField();

	JLabel lbl_TestPlanAttributive = new JLabel(resPool.getString(97723));
	GuiTextField txt_TestPlanAttributive = new GuiTextField();
	JLabel lbl_TestPlanVersionAttributive = new JLabel(resPool.getString(97725));
	GuiNumberIntegerField txt_TestPlanVersionAttributive = new GuiNumberIntegerField();
	JLabel lbl_TestStepNameAttributive = new JLabel(resPool.getString(98027));
	GuiTextField txt_TestStepNameAttributive = new GuiTextField();

	/**
	 * Each criteria group lives in its own panel, stacked vertically by init. Their visibility is
	 * part of the query logic, not just layout, because calculateAttributs and createNewHeader
	 * test isVisible and isEditable to decide which criteria apply.
	 */
	JPanel pnWdup = new JPanel();
	JPanel pnWdupCatalog = new JPanel();
	JPanel pnArtGrp = new JPanel();
	JPanel pnFehlArt = new JPanel();
	JPanel pnAuftrag = new JPanel();
	JPanel pnKapArtikel = new JPanel();
	JPanel pnTypSelection = new JPanel();
	JPanel pnIsAdvice = new JPanel();
	JPanel pnContainer = new JPanel();
	JPanel pnEquipment = new JPanel();
	JPanel pnVariableTest = new JPanel();
	JPanel pnAttributiveTest = new JPanel();

	GuiGridBagPanel pnWareneingang = new GuiGridBagPanel();
	GuiGridBagPanel pnSeriennummer = new GuiGridBagPanel();
	/**
	 * Created in init after the combo listeners are attached, so enablePanels and enableFields
	 * cannot run before init has reached that line.
	 */
	private MDASelectComponentPanel pnComponent;

	JLabel lbl_ArtGrp = new JLabel(resPool.getString(70711));
	JLabel lbl_EwTyp = new JLabel(resPool.getString(70415));
	JLabel lbl_MdaTyp = new JLabel(resPool.getString(70226));
	JLabel lbl_KapTree = new JLabel(resPool.getString(70416));
	JLabel lbl_Artikel = new JLabel(resPool.getString(70394));
	JLabel lbl_ArtBez = new JLabel(resPool.getString(70450));
	JLabel lbl_StkVers = new JLabel(resPool.getString(70452));
	JLabel lbl_FartVers = new JLabel(resPool.getString(70453));
	JLabel lbl_stk_host = new JLabel(resPool.getString(70414));
	JLabel lbl_WdupNr = new JLabel(resPool.getString(70446));
	JLabel lbl_WdupBez = new JLabel(resPool.getString(70447));
	JLabel lbl_AsCatName = new JLabel(resPool.getString(70439));
	JLabel lbl_AsCatBez = new JLabel(resPool.getString(70440));
	JLabel lbl_AsBez = new JLabel(resPool.getString(70441));
	JLabel lbl_AsNr = new JLabel(resPool.getString(70443));
	JLabel lbl_AsAvo = new JLabel(resPool.getString(70442));
	JLabel lbl_Charge_NR = new JLabel(resPool.getString(70419));
	JLabel lbl_FehlerCode = new JLabel(resPool.getString(70688));
	JLabel lbl_FehlerBez = new JLabel(resPool.getString(70687));
	MesFehlerArtTreePicker cbo_FehlartTree;
	JButton btn_load = new JButton();
	JButton btn_new_header = new JButton();
	/**
	 * A plain JTextField rather than a GuiValueField, so calculateAttributs reads it directly and
	 * it never receives the "*" default from setAttributeFromInputField.
	 */
	JTextField txt_isAdvice = new JTextField();
	JLabel lbl_advice= new JLabel(resPool.getString(72750));

	/**
	 * Owning tabbed panel. It supplies lockMdaClient and unLockMdaClient for actions, resetToolbar
	 * after type changes, and getPnElement for the element dialog and for loading the lower list.
	 */
	MDAMainTabbedPanel parent;
	/**
	 * Header table model created in init by createSumTable; each row is an MDARootKeyInfo returned
	 * by the MDA service.
	 */
	MDAHeaderTableModel model;
	/**
	 * Lower-table model, created lazily by showLower; stays null until the lower panel is shown
	 * for the first time.
	 */
	private MDAElementTableModel modelMDAElementTable;
	/**
	 * MDA type code whose EW types currently fill cbo_EWTyp. Starting at -1 makes the first
	 * fillEwTypListBox call always fill the list. Example: if MDA type 2 is already loaded and 2
	 * is selected again, the refill is skipped.
	 */
	private int ewTypListContent = -1;
	/**
	 * Fallback MDA type for fillEwTypListBox when cbo_MdaTyp has no selection yet, which is the
	 * case in init because the EW list is filled before the MDA list.
	 */
	MDATyp mdaTypNotSet = MDATyp.getMDATyp(0);

	/**
	 * Client-wide cache singleton; buildCache stores the QS code list in it under the key
	 * "QsCodes".
	 */
	EwClientCache cache = EwClientCache.getInstance();

	/**
	 * The order matters: init builds the components and the header model, reloadRef applies the
	 * permissions and clears the tables, and enableFields sets the panels for the initial type
	 * selection. Any exception is shown in an error dialog and the panel is left as far as it got.
	 */
	public MDASelectPanel(MDAWorkFrameController admClient, MDAMainTabbedPanel tab)
	{
		contentController = admClient;
		parent = tab;
		try
		{
			init();
			reloadRef();
			enableFields();
		}
		catch (Exception ex)
		{
			StandardDialog.showErrorMessage(ex);
		}
	}

	/**
	 * The Print toolbar action exports the header table with a null application argument.
	 */
	@MesToolBarListener(MesToolBarAction.Print)
	public void toolbarPrint()
	{
		exportToHtml(null);
	}

	/**
	 * Loads the QS codes of type "F" only when the cache has no "QsCodes" entry, and puts an empty
	 * QsCode at index 0 so the stored list starts with a blank choice. Failures are reported
	 * through the GUI exception handler and printed rather than rethrown, so construction
	 * continues without the entry.
	 */
	private void buildCache()
	{
		try
		{
			cache = EwClientCache.getInstance();
			if (!cache.containsKey("QsCodes"))
			{
				List<QsCode> qsCodes = getBasicService().getQsCodeByType(getSessionContext(), "F");
				QsCode qsc = new QsCode();
				qsCodes.add(0, qsc);
				cache.put("QsCodes", qsCodes);
			}
		}
		catch (Exception ex)
		{
			EwExceptionHandlerGUI.instance(this).consumeAll(ex);
			ex.printStackTrace();
		}
	}

	/**
	 * Removes the cached entry first so buildCache fetches a fresh list; init calls this, so every
	 * new panel reloads the QS codes.
	 */
	private void reBuildCache()
	{
		cache = EwClientCache.getInstance();
		if (cache.containsKey("QsCodes"))
		{
			cache.remove("QsCodes");
		}
		buildCache();
	}

	/**
	 * Chooses the visible criteria panels in three branches by MDA type code: 2, every code other
	 * than 10 and 11 (with 14 handled separately), and finally 10 or 11. Inside each branch a
	 * switch on the EW type code decides. Both combos must have a selection, except that an empty
	 * EW combo falls back to MDATyp 0 and selects index 0; that selection can fire the EW item
	 * listener and so re-enter enableFields.
	 */
	private void enablePanels()
	{
		MDATyp selMDATypObject = (MDATyp)cbo_MdaTyp.getSelectedItem();
		int selMDATyp = selMDATypObject.getTyp();
		MDATyp selEwTypObject  = (MDATyp )cbo_EWTyp.getSelectedItem();
		if (selEwTypObject == null)
		{
			selEwTypObject = MDATyp.getMDATyp(0);
			cbo_EWTyp.setSelectedIndex(0);
		}
		int selEwTyp = selEwTypObject.getTyp();
		// True for EW codes 116, 117, 200 and 201. It controls the article rows of the equipment
		// panel; the 123 case passes false to showPanelsForStationEquipment instead.
		boolean visibleEquipment = (selEwTyp == 116) ||
		                         (selEwTyp == 117)||
		                         (selEwTyp == 200)||
		                         (selEwTyp == 201);
		// MDA type 2 knows only three layouts: article and capacity (100, 104, 105, 106, 108,
		// 123), WDUP (102) and WDUP with order (119). After the switch the advice, goods-receipt,
		// serial-number and component panels are hidden whatever the EW type is.
		if (selMDATyp == 2)
		{
			switch (selEwTyp)
			{
				case 100:
				case 104:
				case 105:
				case 106:
				case 108:
				case 123:
				{
					showPnKapArtikel();
					pnWdup.setVisible(false);
					pnArtGrp.setVisible(false);
					pnAuftrag.setVisible(false);
					pnWdupCatalog.setVisible(false);
					pnFehlArt.setVisible(false);
					pnContainer.setVisible(false);
					pnEquipment.setVisible(false);
					pnVariableTest.setVisible(false);
					pnAttributiveTest.setVisible(false);
					break;
				}
				case 102:
				{
					pnKapArtikel.setVisible(false);
					pnWdup.setVisible(true);
					pnArtGrp.setVisible(false);
					pnAuftrag.setVisible(false);
					pnWdupCatalog.setVisible(false);
					pnFehlArt.setVisible(false);
					pnContainer.setVisible(false);
					pnEquipment.setVisible(false);
					pnVariableTest.setVisible(false);
					pnAttributiveTest.setVisible(false);
					break;
				}
				case 119:
				{
					pnWdup.setVisible(true);
					pnArtGrp.setVisible(false);
					pnAuftrag.setVisible(true);
					pnWdupCatalog.setVisible(false);
					pnFehlArt.setVisible(false);
					pnKapArtikel.setVisible(false);
					pnContainer.setVisible(false);
					pnEquipment.setVisible(false);
					pnVariableTest.setVisible(false);
					pnAttributiveTest.setVisible(false);
					break;
				}
				default:
				{
					pnWdup.setVisible(false);
					pnArtGrp.setVisible(false);
					pnAuftrag.setVisible(false);
					pnWdupCatalog.setVisible(false);
					pnFehlArt.setVisible(false);
					pnKapArtikel.setVisible(false);
					pnContainer.setVisible(false);
					pnEquipment.setVisible(false);
					pnVariableTest.setVisible(false);
					pnAttributiveTest.setVisible(false);
				}
			}
			pnIsAdvice.setVisible(false);
			pnWareneingang.setVisible(false);
			pnSeriennummer.setVisible(false);
			pnComponent.setVisible(false);
		}
		else if ((selMDATyp != 11)
			  && (selMDATyp != 10))
		{
			// For cases 100 and 106 this switch hides only the equipment panel and sets up
			// pnKapArtikel, so the other panels keep whatever visibility the previous call left
			// them with.
			if (selMDATyp == 14)
			{
				switch (selEwTyp)
				{
					case 100:
					{
						showPnArtikel();
						pnEquipment.setVisible(false);
						break;
					}
					case 106:
					{
						showPnKapAuswahl();
						pnEquipment.setVisible(false);
						break;
					}
					case 116:
					case 117:
					{
						pnKapArtikel.setVisible(false);
						pnWdup.setVisible(false);
						pnArtGrp.setVisible(false);
						pnAuftrag.setVisible(false);
						pnWdupCatalog.setVisible(false);
						pnFehlArt.setVisible(false);
						pnIsAdvice.setVisible(false);
						pnContainer.setVisible(false);
						pnEquipment.setVisible(visibleEquipment);
						lbl_EquipmentArtikelNr.setVisible(visibleEquipment);
						txt_EquipmentArtikelNr.setVisible(visibleEquipment);
						lbl_EquipmentArtBez.setVisible(visibleEquipment);
						txt_EquipmentArtBez.setVisible(visibleEquipment);
						// The index row is shown only for 117; for 116 the equipment panel appears
						// without it.
						lbl_EquipmentIndex.setVisible((selEwTyp == 117));
						txt_EquipmentIndex.setVisible((selEwTyp == 117));
						pnVariableTest.setVisible(false);
						pnAttributiveTest.setVisible(false);
						break;
					}
					case 200:
					{
						showPnKapAuswahl();
						showPanelsForStationEquipment(visibleEquipment);
						break;
					}
					case 201:
					{
						showPnKapArtikelForStationEquipmentPart();
						showPanelsForStationEquipment(visibleEquipment);
						break;
					}
					default:
					{
						pnKapArtikel.setVisible(false);
						pnWdup.setVisible(false);
						pnArtGrp.setVisible(false);
						pnAuftrag.setVisible(false);
						pnWdupCatalog.setVisible(false);
						pnFehlArt.setVisible(false);
						pnIsAdvice.setVisible(false);
						pnKapArtikel.setVisible(false);
						pnContainer.setVisible(false);
						pnEquipment.setVisible(false);
						pnVariableTest.setVisible(false);
						pnAttributiveTest.setVisible(false);
					}
				}
				pnIsAdvice.setVisible(false);
				pnWareneingang.setVisible(false);
				pnSeriennummer.setVisible(false);
				pnComponent.setVisible(false);
			}
			else
			{
				// These four panels are hidden up front, so each case below only has to switch on
				// what it needs; showPnArtikel and similar calls make pnKapArtikel visible again
				// where required.
				pnKapArtikel.setVisible(false);
				pnWareneingang.setVisible(false);
				pnSeriennummer.setVisible(false);
				pnComponent.setVisible(false);
				switch (selEwTyp)
				{
					case 100:
					case 104:
					case 105:
					case 108:
					{
						showPnArtikel();
						pnWdup.setVisible(false);
						pnArtGrp.setVisible(false);
						pnAuftrag.setVisible(false);
						pnWdupCatalog.setVisible(false);
						pnFehlArt.setVisible(false);
						pnIsAdvice.setVisible(false);
						pnContainer.setVisible(false);
						pnEquipment.setVisible(false);
						pnVariableTest.setVisible(false);
						pnAttributiveTest.setVisible(false);
						break;
					}
					case 101:
					case 102:
					{
						// showWdup
						pnWdup.setVisible(true);
						pnArtGrp.setVisible(false);
						pnAuftrag.setVisible(false);
						pnWdupCatalog.setVisible(false);
						pnFehlArt.setVisible(false);
						pnIsAdvice.setVisible(false);
						pnContainer.setVisible(false);
						pnEquipment.setVisible(false);
						pnVariableTest.setVisible(false);
						pnAttributiveTest.setVisible(false);
						break;
					}
					case 103:
					{
						pnWdup.setVisible(false);
						pnArtGrp.setVisible(false);
						pnAuftrag.setVisible(false);
						pnWdupCatalog.setVisible(true);
						pnFehlArt.setVisible(false);
						pnIsAdvice.setVisible(false);
						pnContainer.setVisible(false);
						pnEquipment.setVisible(false);
						pnVariableTest.setVisible(false);
						pnAttributiveTest.setVisible(false);
						break;
					}
					case 106:
					{
						// showKapTree
						pnWdup.setVisible(false);
						pnArtGrp.setVisible(false);
						pnAuftrag.setVisible(false);
						showPnKapAuswahl();
						pnWdupCatalog.setVisible(false);
						pnFehlArt.setVisible(false);
						pnIsAdvice.setVisible(false);
						pnContainer.setVisible(false);
						pnEquipment.setVisible(false);
						pnVariableTest.setVisible(false);
						pnAttributiveTest.setVisible(false);
						break;
					}
					case 107:
					{
						pnWdup.setVisible(false);
						pnArtGrp.setVisible(false);
						pnAuftrag.setVisible(true);
						pnWdupCatalog.setVisible(false);
						pnFehlArt.setVisible(false);
						pnIsAdvice.setVisible(false);
						pnContainer.setVisible(false);
						pnEquipment.setVisible(false);
						pnVariableTest.setVisible(false);
						pnAttributiveTest.setVisible(false);
						break;
					}
					case 109:
					{
						pnFehlArt.setVisible(true);
						showPnArtikel();
						pnWdup.setVisible(false);
						pnArtGrp.setVisible(false);
						pnAuftrag.setVisible(false);
						pnWdupCatalog.setVisible(false);
						pnIsAdvice.setVisible(false);
						pnContainer.setVisible(false);
						pnEquipment.setVisible(false);
						pnVariableTest.setVisible(false);
						pnAttributiveTest.setVisible(false);
						break;
					}
					case 110:
					{
						// showKapTree
						pnWdup.setVisible(false);
						pnArtGrp.setVisible(false);
						pnAuftrag.setVisible(false);
						showPnKapArtikel();
						pnWdupCatalog.setVisible(false);
						pnFehlArt.setVisible(true);
						pnIsAdvice.setVisible(false);
						pnContainer.setVisible(false);
						pnEquipment.setVisible(false);
						pnVariableTest.setVisible(false);
						pnAttributiveTest.setVisible(false);
						break;
					}
					case 111:
					{
						// showArtGrp
						pnWdup.setVisible(false);
						pnArtGrp.setVisible(true);
						pnAuftrag.setVisible(false);
						pnWdupCatalog.setVisible(false);
						pnFehlArt.setVisible(false);
						pnIsAdvice.setVisible(false);
						pnContainer.setVisible(false);
						pnEquipment.setVisible(false);
						pnVariableTest.setVisible(false);
						pnAttributiveTest.setVisible(false);
						break;
					}
					case 112:
					{
						// showArtGrp/showFehler
						pnWdup.setVisible(false);
						pnArtGrp.setVisible(true);
						pnAuftrag.setVisible(false);
						pnWdupCatalog.setVisible(false);
						pnFehlArt.setVisible(true);
						pnIsAdvice.setVisible(false);
						pnContainer.setVisible(false);
						pnEquipment.setVisible(false);
						pnVariableTest.setVisible(false);
						pnAttributiveTest.setVisible(false);
						break;
					}
					case 113:
					{
						showPnArtikel();
						pnWdup.setVisible(true);
						pnArtGrp.setVisible(false);
						pnAuftrag.setVisible(false);
						pnWdupCatalog.setVisible(false);
						pnFehlArt.setVisible(false);
						pnIsAdvice.setVisible(false);
						pnContainer.setVisible(false);
						pnEquipment.setVisible(false);
						pnVariableTest.setVisible(false);
						pnAttributiveTest.setVisible(false);
						break;
					}
					case 114:
					{
						// showAdvice
						pnWdup.setVisible(false);
						pnArtGrp.setVisible(false);
						pnAuftrag.setVisible(false);
						pnWdupCatalog.setVisible(false);
						pnFehlArt.setVisible(false);
						pnIsAdvice.setVisible(true);
						pnContainer.setVisible(false);
						pnEquipment.setVisible(false);
						pnVariableTest.setVisible(false);
						pnAttributiveTest.setVisible(false);
						break;
					}
					case 115:
					{
						// showContainer
						pnWdup.setVisible(false);
						pnArtGrp.setVisible(false);
						pnAuftrag.setVisible(false);
						pnWdupCatalog.setVisible(false);
						pnFehlArt.setVisible(false);
						pnIsAdvice.setVisible(false);
						pnContainer.setVisible(true);
						pnEquipment.setVisible(false);
						pnVariableTest.setVisible(false);
						pnAttributiveTest.setVisible(false);
						break;
					}
					case 116:
					case 117:
					{
						// showEquipment
						pnWdup.setVisible(false);
						pnArtGrp.setVisible(false);
						pnAuftrag.setVisible(false);
						pnWdupCatalog.setVisible(false);
						pnFehlArt.setVisible(false);
						pnIsAdvice.setVisible(false);
						pnContainer.setVisible(false);
						pnEquipment.setVisible(visibleEquipment);
						lbl_EquipmentArtikelNr.setVisible(visibleEquipment);
						txt_EquipmentArtikelNr.setVisible(visibleEquipment);
						lbl_EquipmentArtBez.setVisible(visibleEquipment);
						txt_EquipmentArtBez.setVisible(visibleEquipment);
						lbl_EquipmentIndex.setVisible((selEwTyp == 117));
						txt_EquipmentIndex.setVisible((selEwTyp == 117));
						pnVariableTest.setVisible(false);
						pnAttributiveTest.setVisible(false);
						break;
					}
					case 121:
					{
						pnWdup.setVisible(false);
						pnArtGrp.setVisible(false);
						pnAuftrag.setVisible(false);
						pnWdupCatalog.setVisible(false);
						pnFehlArt.setVisible(false);
						pnIsAdvice.setVisible(false);
						pnContainer.setVisible(false);
						pnEquipment.setVisible(false);
						// Case 121 is the only case that shows the goods-receipt panel, 122 the
						// only one that shows the serial-number panel, and 126 the only one that
						// shows the component panel.
						pnWareneingang.setVisible(true);
						pnVariableTest.setVisible(false);
						pnAttributiveTest.setVisible(false);
						break;
					}
					case 122:
					{
						pnWdup.setVisible(false);
						pnArtGrp.setVisible(false);
						pnAuftrag.setVisible(false);
						pnWdupCatalog.setVisible(false);
						pnFehlArt.setVisible(false);
						pnIsAdvice.setVisible(false);
						pnContainer.setVisible(false);
						pnEquipment.setVisible(false);
						pnWareneingang.setVisible(false);
						pnSeriennummer.setVisible(true);
						pnComponent.setVisible(false);
						pnVariableTest.setVisible(false);
						pnAttributiveTest.setVisible(false);
						break;
					}
					case 123:
					{
						showPnKapArtikel();
						showPanelsForStationEquipment(false);
						pnEquipment.setVisible(false);
						break;
					}
					case 124:
					{
						pnWdup.setVisible(false);
						pnArtGrp.setVisible(false);
						pnAuftrag.setVisible(false);
						pnWdupCatalog.setVisible(false);
						pnFehlArt.setVisible(false);
						pnIsAdvice.setVisible(false);
						pnContainer.setVisible(false);
						pnEquipment.setVisible(false);
						pnWareneingang.setVisible(false);
						pnSeriennummer.setVisible(false);
						pnComponent.setVisible(false);
						pnVariableTest.setVisible(false);
						pnAttributiveTest.setVisible(true);
						break;
					}
					case 125:
					{
						pnWdup.setVisible(false);
						pnArtGrp.setVisible(false);
						pnAuftrag.setVisible(false);
						pnWdupCatalog.setVisible(false);
						pnFehlArt.setVisible(false);
						pnIsAdvice.setVisible(false);
						pnContainer.setVisible(false);
						pnEquipment.setVisible(false);
						pnWareneingang.setVisible(false);
						pnSeriennummer.setVisible(false);
						pnComponent.setVisible(false);
						pnVariableTest.setVisible(true);
						pnAttributiveTest.setVisible(false);
						break;
					}
					case 126:
					{
						pnWdup.setVisible(false);
						pnArtGrp.setVisible(false);
						pnAuftrag.setVisible(false);
						pnWdupCatalog.setVisible(false);
						pnFehlArt.setVisible(false);
						pnIsAdvice.setVisible(false);
						pnContainer.setVisible(false);
						pnEquipment.setVisible(false);
						pnWareneingang.setVisible(false);
						pnSeriennummer.setVisible(false);
						pnComponent.setVisible(true);
						pnVariableTest.setVisible(false);
						pnAttributiveTest.setVisible(false);
						break;
					}
					case 200:
					{
						showPnKapAuswahl();
						showPanelsForStationEquipment(visibleEquipment);
						break;
					}
					case 201:
					{
						showPnKapArtikelForStationEquipmentPart();
						showPanelsForStationEquipment(visibleEquipment);
						break;
					}
					default:
					{
						pnWdup.setVisible(false);
						pnArtGrp.setVisible(false);
						pnAuftrag.setVisible(false);
						pnWdupCatalog.setVisible(false);
						pnFehlArt.setVisible(false);
						pnIsAdvice.setVisible(false);
						pnContainer.setVisible(false);
						pnEquipment.setVisible(false);
						pnVariableTest.setVisible(false);
						pnAttributiveTest.setVisible(false);
					} // default:
				} // switch( selEwTyp )
			}
		}
		else
		{
			// MDA types 10 and 11. The non-default cases only set up pnKapArtikel, so every other
			// panel keeps its previous visibility until the shared hiding after the switch.
			switch (selEwTyp)
			{
				case 100:
				{
					showPnArtikel();
					break;
				}
				case 104:
				case 105:
				case 108:
				case 123:
				{
					showPnKapArtikel();
					break;
				}
				case 106:
				{
					showPnKapAuswahl();
					break;
				}
				default:
				{
					pnWdup.setVisible(false);
					pnArtGrp.setVisible(false);
					pnAuftrag.setVisible(false);
					pnWdupCatalog.setVisible(false);
					pnFehlArt.setVisible(false);
					pnIsAdvice.setVisible(false);
					pnKapArtikel.setVisible(false);
					pnContainer.setVisible(false);
					pnEquipment.setVisible(false);
					pnVariableTest.setVisible(false);
					pnAttributiveTest.setVisible(false);
				}
			}
			pnIsAdvice.setVisible(false);
			pnWareneingang.setVisible(false);
			pnSeriennummer.setVisible(false);
			pnComponent.setVisible(false);
		}
	}

	/**
	 * Used for EW types 200 and 201: the equipment panel is always shown, and the index row is
	 * always hidden. EW type 123 uses it to hide the other panels, then hides the equipment panel.
	 */
	private void showPanelsForStationEquipment(boolean visibleEquipment)
	{
		pnWdup.setVisible(false);
		pnArtGrp.setVisible(false);
		pnAuftrag.setVisible(false);
		pnWdupCatalog.setVisible(false);
		pnFehlArt.setVisible(false);
		pnContainer.setVisible(false);
		pnIsAdvice.setVisible(false);
		pnEquipment.setVisible(true);
		lbl_EquipmentArtikelNr.setVisible(visibleEquipment);
		txt_EquipmentArtikelNr.setVisible(visibleEquipment);
		lbl_EquipmentArtBez.setVisible(visibleEquipment);
		txt_EquipmentArtBez.setVisible(visibleEquipment);
		lbl_EquipmentIndex.setVisible(false);
		txt_EquipmentIndex.setVisible(false);
		pnVariableTest.setVisible(false);
		pnAttributiveTest.setVisible(false);
	}

	/**
	 * Shows the article number, description, parts-list version, variant and host fields without
	 * the capacity tree. Each of the four pnKapArtikel helpers sets every label and field in that
	 * panel explicitly, so the result does not depend on which helper ran before.
	 */
	private void showPnArtikel()
	{
		lbl_Artikel.setVisible(true);
		txt_Artikel.setVisible(true);
		lbl_ArtBez.setVisible(true);
		txt_ArtBez.setVisible(true);
		lbl_StkVers.setVisible(true);
		txt_StkVers.setVisible(true);
		lbl_FartVers.setVisible(true);
		txt_FartVers.setVisible(true);
		lbl_stk_host.setVisible(true);
		txt_stk_host.setVisible(true);
		lbl_KapTree.setVisible(false);
		cbo_KapTree.setVisible(false);
		pnKapArtikel.setVisible(true);
	}

	/**
	 * Shows article number and description plus the capacity tree, hiding the version, variant and
	 * host fields.
	 */
	private void showPnKapArtikelForStationEquipmentPart()
	{
		lbl_Artikel.setVisible(true);
		txt_Artikel.setVisible(true);
		lbl_ArtBez.setVisible(true);
		txt_ArtBez.setVisible(true);
		lbl_StkVers.setVisible(false);
		txt_StkVers.setVisible(false);
		lbl_FartVers.setVisible(false);
		txt_FartVers.setVisible(false);
		lbl_stk_host.setVisible(false);
		txt_stk_host.setVisible(false);
		lbl_KapTree.setVisible(true);
		cbo_KapTree.setVisible(true);
		pnKapArtikel.setVisible(true);
	}

	/**
	 * Shows every article field together with the capacity tree.
	 */
	private void showPnKapArtikel()
	{
		lbl_Artikel.setVisible(true);
		txt_Artikel.setVisible(true);
		lbl_ArtBez.setVisible(true);
		txt_ArtBez.setVisible(true);
		lbl_StkVers.setVisible(true);
		txt_StkVers.setVisible(true);
		lbl_FartVers.setVisible(true);
		txt_FartVers.setVisible(true);
		lbl_stk_host.setVisible(true);
		txt_stk_host.setVisible(true);
		lbl_KapTree.setVisible(true);
		cbo_KapTree.setVisible(true);
		pnKapArtikel.setVisible(true);
	}

	/**
	 * Shows only the capacity tree and hides every article field.
	 */
	private void showPnKapAuswahl()
	{
		lbl_Artikel.setVisible(false);
		txt_Artikel.setVisible(false);
		lbl_ArtBez.setVisible(false);
		txt_ArtBez.setVisible(false);
		lbl_StkVers.setVisible(false);
		txt_StkVers.setVisible(false);
		lbl_FartVers.setVisible(false);
		txt_FartVers.setVisible(false);
		lbl_stk_host.setVisible(false);
		txt_stk_host.setVisible(false);
		lbl_KapTree.setVisible(true);
		cbo_KapTree.setVisible(true);
		pnKapArtikel.setVisible(true);
	}

	/**
	 * Runs after every type change. It merges the attributes of the MDA type, except ATTR_FART,
	 * ATTR_STK_VERS and ATTR_FEHLER_CODE, with all attributes of the EW type, derives the lock
	 * flags and sets each field's editability. Since allesAn is false, each field's editability
	 * follows only from the merged attributes. It ends with clearData and resetToolbar, so every
	 * type change empties both tables.
	 */
	private void enableFields()
	{
		enablePanels();

		MDATyp selMDATyp = (MDATyp)cbo_MdaTyp.getSelectedItem();
		// Needs a selection in both combos; enablePanels has already selected EW index 0 if the EW
		// combo was empty.
		MDAAttribute[] attribForMDATyp = MDATyp.getAttributs(selMDATyp.getTyp());
		MDATyp selEwTyp = (MDATyp)cbo_EWTyp.getSelectedItem();
		MDAAttribute[] attribsForEWTyp = MDATyp.getAttributs(selEwTyp.getTyp());
		List<MDAAttribute> attributes = new ArrayList<MDAAttribute>();
		for (int i = 0; i < attribForMDATyp.length; i++)
		{
			if (attribForMDATyp.length > 0)
			{
				if ((attribForMDATyp[i] != MDAAttribute.ATTR_FART)
				 && (attribForMDATyp[i] != MDAAttribute.ATTR_STK_VERS)
				 && (attribForMDATyp[i] != MDAAttribute.ATTR_FEHLER_CODE))
				{
					attributes.add(attribForMDATyp[i]);
				}
			}
			else
			{
				attributes.add(attribForMDATyp[i]);
			}
		}
		for (int i = 0; i < attribsForEWTyp.length; i++)
		{
			attributes.add(attribsForEWTyp[i]);
		}
		boolean allesAn = false;
		// True when any WDUP, WDUP catalog or AS position attribute is present, but forced false
		// when ATTR_INSTRUKTION_ID is present. While true it locks the capacity tree, article,
		// version and host fields below.
		boolean AP_WP_AS = (attributes.contains(MDAAttribute.ATTR_WDUP_ID)
						 || attributes.contains(MDAAttribute.ATTR_WDUP_NR)
						 || attributes.contains(MDAAttribute.ATTR_WDUP_CATALOG_ID)
						 || attributes.contains(MDAAttribute.ATTR_WDUP_CAT_NAME)
						 || attributes.contains(MDAAttribute.ATTR_AS_POS_ID)
						 || attributes.contains(MDAAttribute.ATTR_AS_NR));
		if (attributes.contains(MDAAttribute.ATTR_INSTRUKTION_ID))
		{
			AP_WP_AS = false;
		}
		boolean stk_host = attributes.contains(MDAAttribute.ATTR_STK_HOST);
		// auftrag (ATTR_CHARGE_NR present) locks almost every other criterion and leaves the
		// charge field editable. chargeWdupPos keeps the three AS position fields editable anyway.
		// Example: attributes {CHARGE_NR, AS_POS_ID} give auftrag true and chargeWdupPos true, so
		// txt_AsNr is editable but txt_WdupNr is not.
		boolean auftrag = attributes.contains(MDAAttribute.ATTR_CHARGE_NR);
		boolean chargeWdupPos = attributes.contains(MDAAttribute.ATTR_CHARGE_NR) && attributes.contains(MDAAttribute.ATTR_AS_POS_ID);

		// Felder zum Editieren freigeben
		lbl_EwTyp.setToolTipText(resPool.getString(70415));
		lbl_MdaTyp.setToolTipText(resPool.getString(70226));
		lbl_KapTree.setToolTipText(resPool.getString(70416));
		lbl_Artikel.setToolTipText(resPool.getString(70417));
		lbl_ArtBez.setToolTipText(resPool.getString(70418));
		lbl_StkVers.setToolTipText(resPool.getString(70406));
		lbl_FartVers.setToolTipText(resPool.getString(70407));
		lbl_stk_host.setToolTipText(resPool.getString(70414));
		lbl_WdupNr.setToolTipText(resPool.getString(70402));
		lbl_WdupBez.setToolTipText(resPool.getString(70403));
		lbl_AsCatName.setToolTipText(resPool.getString(70412));
		lbl_AsCatBez.setToolTipText(resPool.getString(70411));
		lbl_AsBez.setToolTipText(resPool.getString(70409));
		lbl_AsNr.setToolTipText(resPool.getString(70408));
		lbl_AsAvo.setToolTipText(resPool.getString(70410));
		lbl_Charge_NR.setToolTipText(resPool.getString(70419));
		// Editability here is what calculateAttributs and createNewHeader check later, so these
		// lines decide which criteria go into a query and which chooser opens when a header is
		// created. The tree is enabled exactly when it is editable.
		cbo_KapTree.setEditable(!auftrag && !AP_WP_AS && (allesAn || attributes.contains(MDAAttribute.ATTR_KAP_ID) || attributes.contains(MDAAttribute.ATTR_LINE_ID) || attributes.contains(MDAAttribute.ATTR_MA_GRP_ID)));
		cbo_KapTree.setEnabled(cbo_KapTree.isEditable());
		txt_Artikel.setEditable(!auftrag && !AP_WP_AS && (allesAn || attributes.contains(MDAAttribute.ATTR_OBJECT_ID) || attributes.contains(MDAAttribute.ATTR_ARTIKEL_NR)));
		txt_ArtBez.setEditable(!auftrag && !AP_WP_AS && (allesAn || attributes.contains(MDAAttribute.ATTR_OBJECT_ID) || attributes.contains(MDAAttribute.ATTR_ARTIKEL_BEZ)));
		// Version and variant are also locked when a host attribute is present; in that case
		// createNewHeader takes the object from the host branch of its chooser chain.
		txt_StkVers.setEditable(!auftrag && !AP_WP_AS && !stk_host && (allesAn || attributes.contains(MDAAttribute.ATTR_STK_VERS)));
		txt_FartVers.setEditable(!auftrag && !AP_WP_AS && !stk_host && (allesAn || attributes.contains(MDAAttribute.ATTR_FART)));
		txt_stk_host.setEditable(!auftrag && !AP_WP_AS && (allesAn || attributes.contains(MDAAttribute.ATTR_STK_HOST)));
		txt_WdupNr.setEditable(!auftrag && (allesAn || attributes.contains(MDAAttribute.ATTR_WDUP_ID) || attributes.contains(MDAAttribute.ATTR_WDUP_NR)));
		txt_WdupBez.setEditable(!auftrag && (allesAn || attributes.contains(MDAAttribute.ATTR_WDUP_ID) || attributes.contains(MDAAttribute.ATTR_WDUP_BEZ)));
		txt_AsCatName.setEditable(!auftrag && (allesAn || attributes.contains(MDAAttribute.ATTR_WDUP_CATALOG_ID) || attributes.contains(MDAAttribute.ATTR_WDUP_CAT_NAME)));
		txt_AsCatBez.setEditable(!auftrag && (allesAn || attributes.contains(MDAAttribute.ATTR_WDUP_CATALOG_ID) || attributes.contains(MDAAttribute.ATTR_WDUP_CAT_BEZ)));
		txt_AsNr.setEditable(chargeWdupPos || (!auftrag && (allesAn || attributes.contains(MDAAttribute.ATTR_AS_POS_ID) || attributes.contains(MDAAttribute.ATTR_AS_NR))));
		txt_AsBez.setEditable(chargeWdupPos || (!auftrag && (allesAn || attributes.contains(MDAAttribute.ATTR_AS_POS_ID) || attributes.contains(MDAAttribute.ATTR_AS_BEZ))));
		txt_AsAvo.setEditable(chargeWdupPos || (!auftrag && (allesAn || attributes.contains(MDAAttribute.ATTR_AS_POS_ID) || attributes.contains(MDAAttribute.ATTR_AS_AVO))));
		txt_Charge_NR.setEditable((allesAn || auftrag));
		cbo_FehlartTree.setEnabled(!auftrag && (allesAn || attributes.contains(MDAAttribute.ATTR_FEHLER_CODE)));
		txt_FehlerBez.setEditable(!auftrag && (allesAn || attributes.contains(MDAAttribute.ATTR_FEHLER_CODE)));
		txt_SnrMatExt.setEditable(!auftrag && (allesAn || attributes.contains(MDAAttribute.ATTR_CONTAINER_NR)));

		txt_EquipmentNr.setEditable(!auftrag && (allesAn || attributes.contains(MDAAttribute.ATTR_EQUIPMENT_NR)));
		txt_EquipmentNrExt.setEditable(!auftrag && (allesAn || attributes.contains(MDAAttribute.ATTR_EQUIPMENT_NR)));
		txt_EquipmentArtikelNr.setEditable(!auftrag && (allesAn || attributes.contains(MDAAttribute.ATTR_EQUIPMENT_NR)));
		txt_EquipmentArtBez.setEditable(!auftrag && (allesAn || attributes.contains(MDAAttribute.ATTR_EQUIPMENT_NR)));
		txt_EquipmentIndex.setEditable(!auftrag && (allesAn || attributes.contains(MDAAttribute.ATTR_EQUIPMENT_INDEX)));
		txt_WeNr.setEditable(!auftrag && (allesAn || attributes.contains(MDAAttribute.ATTR_WE_NR)));
		txt_WePos.setEditable(!auftrag && (allesAn || attributes.contains(MDAAttribute.ATTR_WE_POS)));
		txt_SnrExt.setEditable(!auftrag && (allesAn || attributes.contains(MDAAttribute.ATTR_SERIALNUMBER)));
		pnComponent.getTxtResourceName().setEditable(!auftrag && (allesAn || attributes.contains(MDAAttribute.ATTR_COMPONENT_NAME)));
		pnComponent.getTxtResourceDescription().setEditable(!auftrag && (allesAn || attributes.contains(MDAAttribute.ATTR_COMPONENT_NAME)));

		// The part-group combo ignores the auftrag lock and follows ATTR_ARTGRP_ID alone.
		cbo_ArtGrp.setEnabled(allesAn || attributes.contains(MDAAttribute.ATTR_ARTGRP_ID));

		clearData();
		parent.resetToolbar();

	}

	/**
	 * Returns false when no EW type is selected or the EW type code is 113, which is the same rule
	 * getPopupMenu applies to the new-header item.
	 */
	protected boolean isNewAllowed()
	{
		MDATyp selEwTyp = (MDATyp)cbo_EWTyp.getSelectedItem();
		boolean newAllowed = true;
		if (selEwTyp == null)
		{
			newAllowed = false;
		}
		else
		{
			newAllowed = selEwTyp.getTyp() != 113;
		}
		return newAllowed;
	}

	/**
	 * Builds the whole panel once. The combo item listeners are attached only after both combos
	 * are filled, so filling does not call enableFields before pnComponent and the header table
	 * exist. Panels are then stacked top to bottom in the order of the addTop calls, and the
	 * header table is set up last.
	 */
	private void init()
	{
		reBuildCache();

		cbo_ArtGrp = new MesPartGroupComboBox(MesPartGroupComboBox.FILTER_VALID);

		cbo_KapTree = new MesKapTreePicker("");
		cbo_KapTree.setMultiSelection(false);
		cbo_KapTree.setName("cbo_KapTree");
		cbo_FehlartTree = new MesFehlerArtTreePicker();
		cbo_FehlartTree.setMultiSelection(false);
		cbo_FehlartTree.setName("cbo_FehlartTree");
		btn_load.setText(resPool.getString(70227));
		btn_load.setMinimumSize(new Dimension(110, 21));
		btn_load.setPreferredSize(new Dimension(110, 21));
		btn_load.setActionCommand("LoadData");
		btn_load.addActionListener(this);
		btn_load.setName("btn_load");
		btn_new_header.setText(resPool.getString(70420));
		btn_new_header.setMinimumSize(new Dimension(140, 21));
		btn_new_header.setPreferredSize(new Dimension(140, 21));
		btn_new_header.setActionCommand("newHeader");
		btn_new_header.addActionListener(this);
		btn_new_header.setName("btn_new_header");

		cbo_EWTyp.setMinimumSize(new Dimension(60, 21));
		cbo_EWTyp.setPreferredSize(new Dimension(80, 21));
		cbo_EWTyp.setName("cbo_EWTyp");
		cbo_MdaTyp.setMinimumSize(new Dimension(60, 21));
		cbo_MdaTyp.setPreferredSize(new Dimension(80, 21));
		cbo_MdaTyp.setName("cbo_MdaTyp");
		cbo_ArtGrp.setMinimumSize(new Dimension(50, 21));
		cbo_ArtGrp.setPreferredSize(new Dimension(80, 21));
		cbo_ArtGrp.setName("cbo_ArtGrp");
		txt_Artikel.setMinimumSize(new Dimension(50, 21));
		txt_Artikel.setPreferredSize(new Dimension(80, 21));
		txt_Artikel.setName("txt_Artikel");
		txt_ArtBez.setMinimumSize(new Dimension(50, 21));
		txt_ArtBez.setPreferredSize(new Dimension(80, 21));
		txt_ArtBez.setName("txt_ArtBez");
		txt_StkVers.setMinimumSize(new Dimension(50, 21));
		txt_StkVers.setPreferredSize(new Dimension(80, 21));
		txt_StkVers.setName("txt_StkVers");
		txt_FartVers.setMinimumSize(new Dimension(50, 21));
		txt_FartVers.setPreferredSize(new Dimension(80, 21));
		txt_FartVers.setName("txt_FartVers");
		txt_stk_host.setMinimumSize(new Dimension(50, 21));
		txt_stk_host.setPreferredSize(new Dimension(80, 21));
		txt_stk_host.setName("txt_stk_host");
		txt_AsCatName.setMinimumSize(new Dimension(50, 21));
		txt_AsCatName.setPreferredSize(new Dimension(80, 21));
		txt_AsCatName.setName("txt_AsCatName");
		txt_AsCatBez.setMinimumSize(new Dimension(50, 21));
		txt_AsCatBez.setPreferredSize(new Dimension(80, 21));
		txt_AsCatBez.setName("txt_AsCatBez");
		txt_Charge_NR.setMinimumSize(new Dimension(50, 21));
		txt_Charge_NR.setPreferredSize(new Dimension(80, 21));
		txt_Charge_NR.setName("txt_Charge_NR");
		txt_FehlerBez.setMinimumSize(new Dimension(50, 21));
		txt_FehlerBez.setPreferredSize(new Dimension(80, 21));
		txt_FehlerBez.setName("txt_FehlerBez");
		txt_SnrMatExt.setMinimumSize(new Dimension(50, 21));
		txt_SnrMatExt.setPreferredSize(new Dimension(80, 21));
		txt_SnrMatExt.setName("txt_SnrMatExt");
		txt_EquipmentNrExt.setMinimumSize(new Dimension(50, 21));
		txt_EquipmentNrExt.setPreferredSize(new Dimension(80, 21));
		txt_EquipmentNrExt.setName("txt_EquipmentNrExt");
		txt_EquipmentNr.setMinimumSize(new Dimension(50, 21));
		txt_EquipmentNr.setPreferredSize(new Dimension(80, 21));
		txt_EquipmentNr.setName("txt_EquipmentNr");
		txt_EquipmentArtikelNr.setMinimumSize(new Dimension(50, 21));
		txt_EquipmentArtikelNr.setPreferredSize(new Dimension(80, 21));
		txt_EquipmentArtikelNr.setName("txt_EquipmentArtikelNr");
		txt_EquipmentArtBez.setMinimumSize(new Dimension(50, 21));
		txt_EquipmentArtBez.setPreferredSize(new Dimension(80, 21));
		txt_EquipmentArtBez.setName("txt_EquipmentArtBez");
		txt_EquipmentIndex.setMinimumSize(new Dimension(50, 21));
		txt_EquipmentIndex.setPreferredSize(new Dimension(80, 21));
		txt_EquipmentIndex.setName("txt_EquipmentIndex");
		txt_WeNr.setName("txt_WeNr");
		txt_WePos.setName("txt_WePos");

		Dimension fixedFirstLabelDimension = new Dimension(65, 21);
		setComponentToFixedSize(lbl_Artikel, fixedFirstLabelDimension);
		setComponentToFixedSize(lbl_ArtGrp, fixedFirstLabelDimension);
		setComponentToFixedSize(lbl_FehlerCode, fixedFirstLabelDimension);
		setComponentToFixedSize(lbl_AsNr, fixedFirstLabelDimension);
		setComponentToFixedSize(lbl_WdupNr, fixedFirstLabelDimension);
		setComponentToFixedSize(lbl_AsCatName, fixedFirstLabelDimension);
		setComponentToFixedSize(lbl_KapTree, fixedFirstLabelDimension);
		setComponentToFixedSize(lbl_Charge_NR, fixedFirstLabelDimension);

		// Füllen der Comboboxen
		fillEwTypListBox();
		fillMDATypList();

		// Listener Anhängen
		cbo_EWTyp.addItemListener(event -> {
			// Ignoring the DESELECTED event of a selection change means enableFields runs once per
			// change instead of twice.
			if (event.getStateChange() == ItemEvent.DESELECTED)
				return;
			enableFields();
		});
		cbo_EWTyp.setName("cbo_EWTyp");

		cbo_MdaTyp.addItemListener(event -> {
			if (event.getStateChange() == ItemEvent.DESELECTED)
				return;
			// The EW selection is saved and restored around the refill. Refilling can itself fire
			// EW item events that run enableFields; the explicit call at the end makes the final
			// panel state match the final selection.
			Object selItem = cbo_EWTyp.getSelectedItem();
			fillEwTypListBox();
			cbo_EWTyp.setSelectedItem(selItem);
			enableFields();
		});
		cbo_MdaTyp.setName("cbo_MdaTyp");

		// yPosTop is the next free grid row in the top area and is incremented by each addTop, so
		// the screen order of the criteria panels is exactly the order of the calls below. xpos is
		// the grid width of every panel.
		int yPosTop = 1;
		int xpos = 1;
		pnTypSelection.setLayout(new GridBagLayout());
		pnTypSelection.setBorder(BorderFactory.createRaisedBevelBorder());
		pnTypSelection.add(lbl_MdaTyp, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 2, 5, 2), 0, 0));
		pnTypSelection.add(cbo_MdaTyp, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 2, 5, 2), 0, 0));
		pnTypSelection.add(lbl_EwTyp, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 2, 5, 2), 0, 0));
		pnTypSelection.add(cbo_EWTyp, new GridBagConstraints(4, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 2, 5, 2), 0, 0));
		pnTypSelection.add(btn_load, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));
		addTop(pnTypSelection, new GridBagConstraints(0, yPosTop++, xpos, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

		pnKapArtikel.setLayout(new GridBagLayout());
		pnKapArtikel.add(lbl_Artikel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnKapArtikel.add(txt_Artikel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnKapArtikel.add(lbl_ArtBez, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnKapArtikel.add(txt_ArtBez, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnKapArtikel.add(lbl_StkVers, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnKapArtikel.add(txt_StkVers, new GridBagConstraints(5, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnKapArtikel.add(lbl_FartVers, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnKapArtikel.add(txt_FartVers, new GridBagConstraints(7, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnKapArtikel.add(lbl_stk_host, new GridBagConstraints(8, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnKapArtikel.add(txt_stk_host, new GridBagConstraints(9, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnKapArtikel.add(lbl_KapTree, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnKapArtikel.add(cbo_KapTree, new GridBagConstraints(1, 1, 9, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		addTop(pnKapArtikel, new GridBagConstraints(0, yPosTop++, xpos, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 5, 2, 5), 0, 0));

		pnFehlArt.setLayout(new GridBagLayout());
		pnFehlArt.add(lbl_FehlerCode, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnFehlArt.add(cbo_FehlartTree, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnFehlArt.add(lbl_FehlerBez, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnFehlArt.add(txt_FehlerBez, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		addTop(pnFehlArt, new GridBagConstraints(0, yPosTop++, xpos, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 5, 2, 5), 0, 0));

		pnWdupCatalog.setLayout(new GridBagLayout());
		pnWdupCatalog.add(lbl_AsCatName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnWdupCatalog.add(txt_AsCatName, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnWdupCatalog.add(lbl_AsCatBez, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnWdupCatalog.add(txt_AsCatBez, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		addTop(pnWdupCatalog, new GridBagConstraints(0, yPosTop++, xpos, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 5, 2, 5), 0, 0));

		pnWdup.setLayout(new GridBagLayout());
		pnWdup.add(lbl_WdupNr, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnWdup.add(txt_WdupNr, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnWdup.add(lbl_WdupBez, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnWdup.add(txt_WdupBez, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnWdup.add(lbl_AsNr, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnWdup.add(txt_AsNr, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnWdup.add(lbl_AsBez, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnWdup.add(txt_AsBez, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnWdup.add(lbl_AsAvo, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnWdup.add(txt_AsAvo, new GridBagConstraints(5, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		addTop(pnWdup, new GridBagConstraints(0, yPosTop++, xpos, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 5, 2, 5), 0, 0));

		pnArtGrp.setLayout(new GridBagLayout());
		pnArtGrp.add(lbl_ArtGrp, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnArtGrp.add(cbo_ArtGrp, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		addTop(pnArtGrp, new GridBagConstraints(0, yPosTop++, xpos, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 5, 2, 5), 0, 0));

		pnAuftrag.setLayout(new GridBagLayout());
		pnAuftrag.add(lbl_Charge_NR, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnAuftrag.add(txt_Charge_NR, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		addTop(pnAuftrag, new GridBagConstraints(0, yPosTop++, xpos, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 5, 2, 5), 0, 0));

		pnIsAdvice.setLayout(new GridBagLayout());
		pnIsAdvice.add(lbl_advice, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnIsAdvice.add(txt_isAdvice, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		addTop(pnIsAdvice, new GridBagConstraints(0, yPosTop++, xpos, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 5, 2, 5), 0, 0));

		pnContainer.setLayout(new GridBagLayout());
		pnContainer.add(lbl_SnrMatExt, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnContainer.add(txt_SnrMatExt, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		addTop(pnContainer, new GridBagConstraints(0, yPosTop++, xpos, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 5, 2, 5), 0, 0));

		pnEquipment.setLayout(new GridBagLayout());
		pnEquipment.setBorder(BorderFactory.createTitledBorder(ResourcePool.getInstance().getString(73007)));
		pnEquipment.add(lbl_EquipmentNr, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnEquipment.add(txt_EquipmentNr, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnEquipment.add(lbl_EquipmentNrExt, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnEquipment.add(txt_EquipmentNrExt, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnEquipment.add(lbl_EquipmentArtikelNr, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnEquipment.add(txt_EquipmentArtikelNr, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnEquipment.add(lbl_EquipmentArtBez, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnEquipment.add(txt_EquipmentArtBez, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnEquipment.add(lbl_EquipmentIndex, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnEquipment.add(txt_EquipmentIndex, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		addTop(pnEquipment, new GridBagConstraints(0, yPosTop++, xpos, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 5, 2, 5), 0, 0));

		pnWareneingang.add(new GuiLabelComponent(62267, txt_WeNr));
		pnWareneingang.add(new GuiLabelComponent(57485, txt_WePos));
		// A filler label with horizontal weight 1.0 takes up the spare width, which keeps the two
		// goods-receipt fields at their natural size on the left.
		pnWareneingang.add(new GuiLabel(0), pnWareneingang.next().weight(1.0, 0.0));
		addTop(pnWareneingang, new GridBagConstraints(0, yPosTop++, xpos, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 5, 2, 5), 0, 0));

		pnSeriennummer.add(new GuiLabelComponent(83656, txt_SnrExt));
		addTop(pnSeriennummer, new GridBagConstraints(0, yPosTop++, xpos, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 5, 2, 5), 0, 0));

		pnComponent = new MDASelectComponentPanel();
		pnComponent.initialize();
		addTop(pnComponent, new GridBagConstraints(0, yPosTop++, xpos, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 5, 2, 5), 0, 0));

		pnAttributiveTest.setLayout(new GridBagLayout());
		pnAttributiveTest.add(lbl_TestPlanAttributive, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnAttributiveTest.add(txt_TestPlanAttributive, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnAttributiveTest.add(lbl_TestStepNameAttributive, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnAttributiveTest.add(txt_TestStepNameAttributive, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnAttributiveTest.add(lbl_TestPlanVersionAttributive, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnAttributiveTest.add(txt_TestPlanVersionAttributive, new GridBagConstraints(5, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		addTop(pnAttributiveTest, new GridBagConstraints(0, yPosTop++, xpos, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 5, 2, 5), 0, 0));

		pnVariableTest.setLayout(new GridBagLayout());
		pnVariableTest.add(lbl_TestPlan, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnVariableTest.add(txt_TestPlan, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnVariableTest.add(lbl_TestStepName, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnVariableTest.add(txt_TestStepName, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnVariableTest.add(lbl_TestPlanVersion, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnVariableTest.add(txt_TestPlanVersion, new GridBagConstraints(5, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		addTop(pnVariableTest, new GridBagConstraints(0, yPosTop++, xpos, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 5, 2, 5), 0, 0));

		// Both version fields start without a number and are optional, so a search can run with
		// the version left empty.
		txt_TestPlanVersion.setNumber(null);
		txt_TestPlanVersion.setMandatory(false);
		txt_TestPlanVersionAttributive.setNumber(null);
		txt_TestPlanVersionAttributive.setMandatory(false);

		// Single selection on the header table. The selection listener skips adjusting events so
		// elements are reloaded only once the selection has settled, and the table itself listens
		// on its scroll pane for mouse events outside its rows.
		model = new MDAHeaderTableModel(false);
		createSumTable(model);
		getTable().setPopupHandler(this);
		getScrollPane().addMouseListener(getTable());
		getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getTable().getSelectionModel().addListSelectionListener(event -> {
			if (event.getValueIsAdjusting())
				return;
			tableSelectionChanged();
		});
	}

	/**
	 * Adds every MDA type in the order of MDATyp.getMdaTyps and selects the first entry.
	 */
	private void fillMDATypList()
	{
		List<MDATyp> mdaList = MDATyp.getMdaTyps();
		Iterator<MDATyp> iter = mdaList.iterator();
		while (iter.hasNext())
			cbo_MdaTyp.addItem(iter.next());
		cbo_MdaTyp.setSelectedIndex(0);
	}

	/**
	 * Returns early when the list already holds the EW types for the current MDA type. Otherwise
	 * it replaces all entries and tries to reselect the previous EW type, falling back to index 0
	 * when nothing was selected. Example: with EW 106 selected and the MDA type changed, the list
	 * is rebuilt and 106 is offered again for selection.
	 */
	private void fillEwTypListBox()
	{
		List<MDATyp> ewList = null;
		MDATyp mdaTyp = mdaTypNotSet;
		if (cbo_MdaTyp.getSelectedItem() != null)
			mdaTyp = (MDATyp)cbo_MdaTyp.getSelectedItem();
		if (ewTypListContent == mdaTyp.getTyp())
			return;
		MDATyp selectedEwTyp = (MDATyp)cbo_EWTyp.getSelectedItem();
		ewTypListContent = mdaTyp.getTyp();
		ewList = MDATyp.getEwTypsForMDATyps(ewTypListContent);
		cbo_EWTyp.removeAllItems();
		ewList.forEach(entry -> {
			cbo_EWTyp.addItem(entry);
		});
		if (selectedEwTyp != null)
			cbo_EWTyp.setSelectedItem(selectedEwTyp);
		else
			cbo_EWTyp.setSelectedIndex(0);
	}

	/**
	 * Minimum, preferred and maximum size are set to the same value so the first-column labels of
	 * the stacked panels stay at 65x21 and their fields line up.
	 */
	private void setComponentToFixedSize(JComponent comp, Dimension d)
	{
		comp.setMinimumSize(d);
		comp.setPreferredSize(d);
		comp.setMaximumSize(d);
	}

	/**
	 * Runs in a progress-bar thread and reloads the lower element list for the new selection only
	 * while the lower panel is visible.
	 */
	private void tableSelectionChanged()
	{

		new MesProgressBarThread( 70389 ) {
			protected void runJob( ){
				try	{
					if (isLowerPanelVisible())
						loadMdaElementsForHeaderList();			
					}
				catch (Exception e) {	}

			}
		}.start();
	}

	/**
	 * Exports the header table's transfer data, titled with the resource text 70421, to the
	 * application named by extApp; toolbarPrint passes null.
	 */
	@MesToolBarListener(MesToolBarAction.Applications)
	public void exportToHtml(String extApp)
	{
		getTable().getTransferData(resPool.getString(70421), new Vector<String>()).exportToApplication(extApp);
	}

	/**
	 * Returns null when no header row is selected. The index from getSelectedRowSorted is passed
	 * straight to the underlying model's getRecord.
	 */
	private MDARootKeyInfo getSelectedRowData()
	{
		int row = getTable().getSelectedRowSorted();
		if (row == -1)
			return null;
		return ((MDAHeaderTableModel)getTable().getRealModel()).getRecord(row);
	}

	/**
	 * Same lookup as getSelectedRowData but for the lower element table; returns null when no
	 * element row is selected.
	 */
	private MDARevision getSelectedLowerRowData()
	{
		int row = getLowerTable().getSelectedRowSorted();
		if (row == -1)
			return null;
		return ((MDAElementTableModel)getLowerTable().getRealModel()).getRecord(row);
	}

	/**
	 * The load button needs view permission and the new-header button needs edit permission; both
	 * tables are then cleared.
	 */
	protected void reloadRef()
	{
		boolean edit_permission = MesContext.instance().hasPermission(UserPermission.BIT_ADM_BERECHTIGUNG_MDA_EDIT);
		boolean view_permission = MesContext.instance().hasPermission(UserPermission.BIT_ADM_BERECHTIGUNG_MDA_VIEW);
		btn_load.setEnabled(view_permission);
		btn_new_header.setEnabled(edit_permission);

		clearData();
	}

	/**
	 * The plant changed, so headers loaded for the previous plant id are discarded.
	 */
	protected void werkChanged()
	{
		clearData();
	}

	/**
	 * The query is built by calculateAttributs and sent inside the progress job. The result is
	 * handed to GuiUtilities.invokeLater, which fills the table, selects the first row and loads
	 * its elements when the list is not empty. Service errors appear as an error dialog.
	 */
	private void loadData()
	{
		new MesProgressBarThread( 70421 ) {
			protected void runJob( ){
				try	{
					List<MDARootKeyInfo> rootKeyInfos = getMdaService().mdaGetRootKeyByRootKeyInfo(getSessionContext(), calculateAttributs());
					Runnable thread = ()->{
							((MDAHeaderTableModel)getTable().getRealModel()).setData(rootKeyInfos);
							if (!rootKeyInfos.isEmpty())
							{
								getTable().setRowSelected(0);
								loadMdaElementsForHeaderList();
							}
					};
					GuiUtilities.invokeLater(thread);				
				}
				catch (Exception ex) {
					StandardDialog.showErrorMessage(ex);
				}
			}
		}.start();
	}


	/**
	 * Builds one MDARootKeyInfo from the visible and editable criteria. -1 marks an open criterion
	 * ('*' or nothing chosen), and the id setters use 0 where the code decides no value applies.
	 * checkMinimumRequirements reuses this result as the data for a new header.
	 */
	private MDARootKeyInfo calculateAttributs()
	{
		MDARootKeyInfo attrib = new MDARootKeyInfo();
		attrib.setParent(new MDARootKey());
		attrib.getParent().setWerkId(getWerkId());
		// Capacity criteria apply only when both the tree and pnKapArtikel are visible. With
		// exactly one node selected, the type of its user object decides which id is set:
		// Kapazitaet sets kapId, MaschGruppe sets maGrpId and Linie sets lineId, each with its
		// number and name. Any other user object sets all three ids to -1.
		if ((cbo_KapTree.isVisible()) && pnKapArtikel.isVisible())
		{

			if ((cbo_KapTree.getSelectedObjects() != null) && (cbo_KapTree.getSelectedObjects().length == 1))
			{
				Object node = cbo_KapTree.getSelectedObjects()[0];
				if (node instanceof DefaultMutableTreeNode)
				{
					Object value = ((DefaultMutableTreeNode)node).getUserObject();
					if (value instanceof Kapazitaet)
					{
						attrib.getParent().setKapId(((Kapazitaet)value).kapId);
						attrib.setKapNr(((Kapazitaet)value).kapNr);
						attrib.setKapBez(((Kapazitaet)value).kapBez);
					}
					else if (value instanceof MaschGruppe)
					{
						attrib.getParent().setMaGrpId(((MaschGruppe)value).maGrpId);
						attrib.setMaGrpNr(((MaschGruppe)value).maGrpNr);
						attrib.setMaGrpBez(((MaschGruppe)value).maGrpBez);
					}
					else if (value instanceof Linie)
					{
						attrib.getParent().setLineId(((Linie)value).linieId);
						attrib.setLineNr(((Linie)value).linieNr);
						attrib.setLineBez(((Linie)value).linieBez);
					}
					else
					{
						attrib.getParent().setKapId(-1);
						attrib.getParent().setLineId(-1);
						attrib.getParent().setMaGrpId(-1);
					}
				}
			}
			else
			{
				attrib.getParent().setKapId(-1);
				attrib.getParent().setLineId(-1);
				attrib.getParent().setMaGrpId(-1);
			}
		}
		else
		{
			// Keine Selektion zulässig
			if (cbo_EWTyp.getSelectedIndex() > 0)
			{
				// With the tree hidden and a real EW type chosen (index above 0), the capacity ids
				// are 0; with EW index 0 they stay open at -1.
				attrib.getParent().setKapId(0);
				attrib.getParent().setLineId(0);
				attrib.getParent().setMaGrpId(0);
			}
			else
			{
				attrib.getParent().setKapId(-1);
				attrib.getParent().setLineId(-1);
				attrib.getParent().setMaGrpId(-1);
			}
		}
		if (pnKapArtikel.isVisible())
		{
			// The article number is taken only while pnKapArtikel is visible; the other text
			// criteria rely on the editability check inside setAttributeFromInputField.
			setAttributeFromInputField((attr, field) -> attr.setArtNr(field.getText()), attrib, txt_Artikel, "*");
		}
		setAttributeFromInputField((attr, field) -> attr.setArtBez(field.getText()), attrib, txt_ArtBez, "*");
		setAttributeFromInputField((attr, field) -> attr.setArtWdupNr(field.getText()), attrib, txt_WdupNr, "*");
		setAttributeFromInputField((attr, field) -> attr.setArtWdupBez(field.getText()), attrib, txt_WdupBez, "*");
		setAttributeFromInputField((attr, field) -> attr.setAsCatName(field.getText()), attrib, txt_AsCatName, "*");
		setAttributeFromInputField((attr, field) -> attr.setAsCatBez(field.getText()), attrib, txt_AsCatBez, "*");
		setAttributeFromInputField((attr, field) -> attr.setChargeExt(field.getText()), attrib, txt_Charge_NR, "*");
		if (txt_AsNr.isEditable())
		{
			try
			{
				// Parsing and concatenating normalises the number, so "007" becomes "7". Any text
				// that does not parse, including an empty field or "*", sets the AS number to ""
				// and blanks the field. This field bypasses the "*" default because it is not
				// passed to setAttributeFromInputField.
				attrib.setAsNr("" + Integer.parseInt(txt_AsNr.getText()));
			}
			catch (Exception exe)
			{
				attrib.setAsNr("");
				txt_AsNr.setText("");
			}
		}
		setAttributeFromInputField((attr, field) -> attr.setAsBez(field.getText()), attrib, txt_AsBez, "*");
		setAttributeFromInputField((attr, field) -> attr.setAsAvo(field.getText()), attrib, txt_AsAvo, "*");


		// An empty field is first shown as "*", and "*" becomes -1 (open). A number is trimmed and
		// parsed, so "3 " gives 3. Other text fails to parse and leaves stkVers at its previous
		// value. A locked field gives -1.
		if (txt_StkVers.isEditable())
		{
			if (txt_StkVers.getText().length() == 0)
			{
				txt_StkVers.setText("*");
			}
			if (txt_StkVers.getText().equals("*"))
			{
				attrib.getParent().setStkVers(-1);
			}
			else
			{
				try
				{
					attrib.getParent().setStkVers(Integer.parseInt(txt_StkVers.getText().trim()));
				}
				catch (Exception e1)
				{

				}
			}
		}
		else
		{
			attrib.getParent().setStkVers(-1);
		}
		// Same rules as the version above, applied to the variant: empty becomes "*", "*" becomes
		// -1, and a number is parsed after trimming.
		if (txt_FartVers.isEditable())
		{
			if (txt_FartVers.getText().length() == 0)
			{
				txt_FartVers.setText("*");
			}
			if (txt_FartVers.getText().equals("*"))
			{
				attrib.getParent().setFart(-1);
			}
			else
			{
				try
				{
					attrib.getParent().setFart(Integer.parseInt(txt_FartVers.getText().trim()));
				}
				catch (Exception e1)
				{

				}
			}
		}
		else
		{
			attrib.getParent().setFart(-1);
		}
		// The host is written both to the info object and to the parent key.
		setAttributeFromInputField((attr, field) -> {
			attr.setStkHost(field.getText());
			attr.getParent().setStkHost(field.getText());
		}, attrib, txt_stk_host, "*");

		// Fehlerart

		if (cbo_FehlartTree.isEnabled())
		{
			// With the tree enabled, no selected code means -1 (open). A disabled tree gives 0
			// instead.
			if (cbo_FehlartTree.getSelectedQSCode() == null)
			{
				attrib.getParent().setFehlArt(-1);
			}
			else
			{
				attrib.getParent().setFehlArt(cbo_FehlartTree.getSelectedQSCode().getCode());
			}
		}
		else
		{
			// keine Selektion möglich
			attrib.getParent().setFehlArt(0);
		}

		setAttributeFromInputField((attr, field) -> attr.setFehlerBez(field.getText()), attrib, txt_FehlerBez, "*");
		if (cbo_ArtGrp.isEnabled())
		{
			// The part group is -1 when nothing is chosen or the combo is disabled;
			// createNewHeader later turns -1 into 0 before saving.
			if (cbo_ArtGrp.getSelectedValue() == null)
			{
				attrib.getParent().setArtgrpId(-1);
			}
			else
			{
				Artgrp selectetArtGrp = (Artgrp)cbo_ArtGrp.getSelectedValue();
				attrib.getParent().setArtgrpId(selectetArtGrp.getArtgrpId());
			}
		}
		else
		{
			// keine Selektion möglich
			attrib.getParent().setArtgrpId(-1);
		}
		// The request types are set only for a real entry (index above 0); with index 0 they are
		// left unset on the info object.
		if (cbo_MdaTyp.isEnabled() && (cbo_MdaTyp.getSelectedIndex() > 0))
		{
			MDATyp selectetMDATyp = (MDATyp)cbo_MdaTyp.getSelectedItem();
			attrib.setRequestMDATyp(selectetMDATyp.getTyp());
		}
		if (cbo_EWTyp.isEnabled() && (cbo_EWTyp.getSelectedIndex() > 0))
		{
			MDATyp selectetEwTyp = (MDATyp)cbo_EWTyp.getSelectedItem();
			attrib.setRequestEwTyp(selectetEwTyp.getTyp());
			if (selectetEwTyp.getTyp() == 118)
			{
				// EW code 118 forces plant id 0 in the query, matching checkMinimumRequirements,
				// which also uses plant id 0 for this type.
				attrib.getParent().setWerkId(0);
			}
		}

		// Container, equipment, goods-receipt and serial ids are set to -1 (open); the search is
		// driven by the text criteria entered next to them.
		attrib.getParent().setSnrMatId(-1);
		setAttributeFromInputField((attr, field) -> attr.setSnrMatExt(field.getText()), attrib, txt_SnrMatExt, "*");

		attrib.getParent().setPmId(-1);
		setAttributeFromInputField((attr, field) -> attr.getParent().setPmNr(field.getText()), attrib, txt_EquipmentNr, "*");
		setAttributeFromInputField((attr, field) -> attr.setEquipmentNrExt(field.getText()), attrib, txt_EquipmentNrExt, "*");
		setAttributeFromInputField((attr, field) -> attr.getParent().setPmIndex(field.getText()), attrib, txt_EquipmentIndex, "*");
		// These write the same artNr and artBez setters as the article fields above and run later,
		// so if both are editable the equipment values win. Example: txt_Artikel "A" and
		// txt_EquipmentArtikelNr "B" give artNr "B".
		setAttributeFromInputField((attr, field) -> attr.setArtNr(field.getText()), attrib, txt_EquipmentArtikelNr, "*");
		setAttributeFromInputField((attr, field) -> attr.setArtBez(field.getText()), attrib, txt_EquipmentArtBez, "*");

		setAttributeFromInputField((attr, field) -> attr.setWeNr(field.getText()), attrib, txt_WeNr, "*");
		attrib.getParent().setWeId(-1);
		attrib.getParent().setWePos(-1);
		// The position is parsed only when the field is editable and not empty; on a parse error
		// the field is blanked and the position stays -1.
		if (txt_WePos.isEditable() && txt_WePos.getText().length() != 0 )
		{
			try
			{
				attrib.getParent().setWePos(Integer.parseInt(txt_WePos.getText()));
			}
			catch (Exception ex)
			{
				txt_WePos.setText("");
			}
		}

		attrib.getParent().setSnrId(-1);
		setAttributeFromInputField((attr, field) -> attr.setSnrExt(field.getText()), attrib, txt_SnrExt, "*");
		setAttributeFromInputField((attr, field) -> attr.setResourceName(field.getText()), attrib, pnComponent.getTxtResourceName(), "*");
		setAttributeFromInputField((attr, field) -> attr.setResourceDescription(field.getText()), attrib, pnComponent.getTxtResourceDescription(), "*");

		if (pnIsAdvice.isVisible())
		{
			// A visible advice panel sends -1 with the entered text; a hidden one sends id 0 with
			// an empty string.
			attrib.getParent().setAdviceId(-1L);
			attrib.setAdvice(txt_isAdvice.getText());
		}
		else
		{
			attrib.getParent().setAdviceId(0L);
			attrib.setAdvice("");
		}

		// Both test panels write the same test-plan setters, so if both were visible the
		// variable-test values, written last, would win.
		if (pnAttributiveTest.isVisible())
		{
			setAttributeFromInputField((attr, field) -> attr.setTestplanName(field.getText()), attrib, txt_TestPlanAttributive, "*");
			attrib.setTestplanVersion(txt_TestPlanVersionAttributive.getValue());
			setAttributeFromInputField((attr, field) -> attr.setTeststepName(field.getText()), attrib, txt_TestStepNameAttributive , "*");
		}

		if (pnVariableTest.isVisible())
		{
			setAttributeFromInputField((attr, field) -> attr.setTestplanName(field.getText()), attrib, txt_TestPlan, "*");
			attrib.setTestplanVersion(txt_TestPlanVersion.getValue());
			setAttributeFromInputField((attr, field) -> attr.setTeststepName(field.getText()), attrib, txt_TestStepName , "*");
		}

		return attrib;
	}

	/**
	 * Skips fields that are not editable. An empty value is replaced by the default text in the
	 * field itself, which the user then sees, and the consumer reads the field afterwards, so it
	 * receives that default. Example: an empty, editable txt_WdupNr is shown as "*" and
	 * setArtWdupNr("*") is called. getValue must return a String here, because it is cast.
	 */
	private void setAttributeFromInputField(final BiConsumer<MDARootKeyInfo, GuiValueField> consumer, final MDARootKeyInfo attr, final GuiValueField textField, final String defaultString)
	{
		if (!textField.isEditable())
		{
			return;
		}
		if (StringUtils.isEmpty((String) textField.getValue()))
		{
			textField.setText(defaultString);
		}
		consumer.accept(attr, textField);
	}

	/**
	 * Emptying the header model leaves no selected row, so the following element load shows an
	 * empty lower list.
	 */
	public void clearData()
	{
		((MDAHeaderTableModel)getTable().getRealModel()).setData(new ArrayList<MDARootKeyInfo>());
		loadMdaElementsForHeaderList();
	}

	// Actions
	// ///////////////////////////////////////////////////////////////////////7
	@Override
	public void actionPerformed(ActionEvent e )
	{
		// Every action runs under the parent's MDA client lock; if the lock cannot be taken the
		// action is dropped. On an exception the error is shown and the tables are cleared, and
		// the lock is released after both paths.
		if( !parent.lockMdaClient( ) )
			return;
		ActionEvent actionEvent = e;
		try	{
			doAction(actionEvent);
		}catch (Exception exe){
			StandardDialog.showErrorMessage(exe);
			clearData();
		}
		parent.unLockMdaClient( );
	}

	/**
	 * Dispatches on the command string set by the load button and by the popup menu items.
	 * "newHeader" and "NEW" both create a header, and "WORKFLOW" does nothing.
	 */
	private void doAction(ActionEvent e) throws Exception
	{
		if ("valid_ELEMENT".equals(e.getActionCommand()))
		{
			// Loads the full element and opens the element dialog in mode 3. A non-null result
			// reloads the headers through reload, and the lower list is refreshed in either case.
			MDARevision elemOld = getSelectedLowerRowData();
			elemOld = MDAEditor.loadElement(elemOld);
			MDARevision newRev = parent.getPnElement().showDialog(elemOld, 3);
			if (newRev != null)
				reload();
			loadMdaElementsForHeaderList();
		}
		else if ("deactivate".equals(e.getActionCommand()))
		{
			MDARevision elemOld = getSelectedLowerRowData();
			elemOld = MDAEditor.loadElement(elemOld);
			MDARevision newRev = parent.getPnElement().showDialog(elemOld, 5);
			if (newRev != null)
				reload();
			loadMdaElementsForHeaderList();
		}

		else if ("VIEW_ELEMENT".equals(e.getActionCommand()))
		{
			MDARevision data = getSelectedLowerRowData();
			data = MDAEditor.loadElement(data);
			parent.getPnElement().showDialog(data, 0);
		}
		else if ("EDIT_ELEMENT".equals(e.getActionCommand()))
		{
			MDARevision elemOld = getSelectedLowerRowData();
			// The element is loaded and checked out only when its edit user id is 0, setting the
			// current pers_id as editor. If checkout returns a revision and the old minor version
			// is above 0, that revision is added to the lower table. The dialog then opens in mode
			// 1 with either the checked-out or the original element.
			if ( elemOld.getEditUserId() == 0 )
			{
				elemOld = MDAEditor.loadElement(elemOld);
				elemOld.setEditUserId(pers_id);
				MDARevision elem = MDAEditor.checkout(elemOld, false);
				if ((elem != null) && (elemOld.getVersMinor() > 0))
				{
					((MDAElementTableModel)getLowerTable().getRealModel()).addRecord(elem);
				}
				elemOld = elem;
			}
			parent.getPnElement().showDialog(elemOld, 1);
			elemOld = MDAEditor.loadElement(elemOld);
			loadMdaElementsForHeaderList();
		}
		else if ("REPLACE_ELEMENT".equals(e.getActionCommand()))
		{
			try
			{
				// The change-number dialog depends on whether the selected header has EW type 101
				// or 102. A null result means nothing is done, and exceptions are shown here, so
				// actionPerformed does not clear the tables for these commands.
				WdupAenderungsnummern erpAenderungsnummer = MDAEditor.getErpAenderungsnummer(isWdupSelected(), null, getWerkId());
				if (erpAenderungsnummer != null)
				{
					replaceElement(erpAenderungsnummer);
				}
			}
			catch (Exception ex)
			{
				StandardDialog.showErrorMessage(ex);
			}
		}
		else if ("REMOVE_ELEMENT".equals(e.getActionCommand()))
		{
			try
			{
				WdupAenderungsnummern erpAenderungsnummer = MDAEditor.getErpAenderungsnummer(isWdupSelected(), null, getWerkId());
				if (erpAenderungsnummer != null)
				{
					removeElement(erpAenderungsnummer);
				}
			}
			catch (Exception ex)
			{
				StandardDialog.showErrorMessage(ex);
			}
		}
		else if ("NEW_ELEMENT".equals(e.getActionCommand()))
		{
			try
			{
				WdupAenderungsnummern erpAenderungsnummer = MDAEditor.getErpAenderungsnummer(isWdupSelected(), null, getWerkId());
				if (erpAenderungsnummer != null)
				{
					newElement(erpAenderungsnummer);
				}
			}
			catch (Exception ex)
			{
				StandardDialog.showErrorMessage(ex);
			}
		}
		else if ("NEW".equals(e.getActionCommand()))
		{
			// The popup's new-header item sends "newHeader", so this "NEW" command reaches
			// createNewHeader only when an action with that command is fired from elsewhere.
			createNewHeader();

		}
		else if ("VIEW".equals(e.getActionCommand()))
		{
			loadMdaElementsForHeaderList();
		}
		else if ("OPEN_EDITOR".equals(e.getActionCommand()))
		{
			editWithMDAChooser();

		}
		else if ("WORKFLOW".equals(e.getActionCommand()))
		{
			// keine Aktion
		}
		else if ("LoadData".equals(e.getActionCommand()))
		{
			clearData();
			loadData();
		}
		else if ("newHeader".equals(e.getActionCommand()))
		{
			createNewHeader();
		}
	}

	/**
	 * The replacement is picked first; only after OK and a non-null choice is the selected element
	 * unbound and the new one bound. Unbinding happens before binding, so if binding returns null
	 * the old element stays unbound and the tables are not reloaded.
	 */
	private void replaceElement(WdupAenderungsnummern erpAenderungsnummer) throws Exception
	{
		MDARootKeyInfo selectedRootKeyInfo = getSelectedRowData();
		int requestTyp = 0;
		if (cbo_MdaTyp.isEnabled() && (cbo_MdaTyp.getSelectedIndex() > 0))
		{
			requestTyp = ((MDATyp)cbo_MdaTyp.getSelectedItem()).getTyp();
		}
		// The chooser is limited to the selected MDA type when a real entry is chosen; otherwise 0
		// is passed.
		MDAElementChooser dialog = new MDAElementChooser(getWerkId(), requestTyp, selectedRootKeyInfo, MDAElementChooser.MODE_ADDNEW, null);
		dialog.setVisible(true);
		if (dialog.exitBy() != StandardDialog.OK_OPTION)
		{
			return;
		}

		MDARevision ref = dialog.getSelectedMDARevision();
		if (ref == null)
		{
			return;
		}

		// Löschen
		MDARevision selMdaRev = getSelectedLowerRowData();
		if (selMdaRev == null)
		{
			return;
		}
		List<MDARevision> selMdaRevList = new ArrayList<MDARevision>();
		selMdaRevList.add(selMdaRev);
		getMdaService().mdaUnbindMdaRevisionsFromRootKey(getSessionContext(), selectedRootKeyInfo.getParent(), selMdaRevList, getMesContextPersId(), erpAenderungsnummer);

		// Einfügen
		MDARootKey ok = MDAEditor.boundRootKeyWithElement(selectedRootKeyInfo, ref, erpAenderungsnummer);
		if (ok == null)
		{
			return;
		}
		loadData();
		loadMdaElementsForHeaderList();
	}

	/**
	 * Needs both a selected header and a selected element; with either one absent it returns
	 * without calling the service.
	 */
	private void removeElement(WdupAenderungsnummern erpAenderungsnummer) throws Exception
	{
		// Löschen
		MDARootKeyInfo selectedRootKeyInfo = getSelectedRowData();
		if (selectedRootKeyInfo == null)
		{
			return;
		}
		MDARevision selMdaRev = getSelectedLowerRowData();
		if (selMdaRev == null)
		{
			return;
		}
		List<MDARevision> selMdaRevList = new ArrayList<MDARevision>();
		selMdaRevList.add(selMdaRev);
		getMdaService().mdaUnbindMdaRevisionsFromRootKey(getSessionContext(), selectedRootKeyInfo.getParent(), selMdaRevList, getMesContextPersId(), erpAenderungsnummer);
		loadData();
		loadMdaElementsForHeaderList();
	}

	/**
	 * Cancelling the chooser still reloads both tables. Each chosen revision is loaded, recipes
	 * get the header's root key, the edit user is reset to 0 and the revision is bound. The first
	 * failed binding stops the loop, leaving earlier ones bound. Inactive revisions are activated
	 * with the protected-edit permission flag, and an activation error is shown without stopping
	 * the loop.
	 */
	private void newElement(WdupAenderungsnummern erpAenderungsnummer) throws Exception
	{
		// Einfügen
		MDARootKeyInfo selectedRootKeyInfo = getSelectedRowData();
		int requestTyp = 0;
		if (cbo_MdaTyp.isEnabled() && (cbo_MdaTyp.getSelectedIndex() > 0))
		{
			requestTyp = ((MDATyp)cbo_MdaTyp.getSelectedItem()).getTyp();
		}
		MDAElementChooser dialog = new MDAElementChooser(getWerkId(), requestTyp, selectedRootKeyInfo, MDAElementChooser.MODE_ADDNEW, null);
		dialog.setVisible(true);
		if (dialog.exitBy() != StandardDialog.OK_OPTION)
		{
			loadData();
			loadMdaElementsForHeaderList();
			return;
		}
		List<MDARevision> resList = dialog.getSelectedMDARevisionList();
		if (resList == null || resList.size() == 0)
		{
			return;
		}
		Iterator<MDARevision> iter = resList.iterator();
		while (iter.hasNext())
		{
			MDARevision ref = iter.next();

			ref = MDAEditor.loadElement(ref);
			if (ref instanceof MDARecipe)
			{
				((MDARecipe)ref).setRootKey(selectedRootKeyInfo.getParent());
			}
			ref.setEditUserId(0);
			MDARootKey ok = MDAEditor.boundRootKeyWithElement(selectedRootKeyInfo, ref, erpAenderungsnummer);
			if (ok == null)
			{

				break;
			}
			try
			{
				if (!ref.isAktiv())
				{
					getMdaService().mdaActivateElement(getSessionContext(), ref, -1L, MesContext.instance().hasPermission(UserPermission.BIT_PERM7_ADM_MDA_EDIT_PROTECTED));
				}

			}
			catch (Exception exe)
			{
				StandardDialog.showErrorMessage(exe);
			}
		}
		loadData();
		loadMdaElementsForHeaderList();
	}

	/**
	 * Steps in order: checkMinimumRequirements, then the WDUP, catalog and charge choosers as
	 * their fields allow, a reset of the base values, exactly one further chooser chosen by the
	 * first matching condition, the error code, and finally createData. Cancelling any dialog
	 * returns without creating anything.
	 */
	@MesToolBarListener(MesToolBarAction.New)
	public void createNewHeader()
	{
		MDARootKeyInfo data = checkMinimumRequirements();
		if (data == null)
			return;
		if (txt_WdupNr.isEditable())
		{
			WdupChooser dialog = new WdupChooser(getWerkId(), txt_WdupNr.getText(), true, true);
			dialog.setVisible(true);
			if (dialog.exitBy() != StandardDialog.OK_OPTION)
				return;
			WdupRef ref = dialog.getSelectedWdup();
			if (ref != null)
			{
				// A WDUP that is released, or that has a non-zero workflow process id, is rejected
				// with an error message.
				if (ref.getReleased() || ref.getWfProcessId() != 0)
				{
					// Fehler: Release nicht erlaubt
					Frame owner = MesContext.instance().getFrame();
					StandardDialog.showErrorMessage(owner, resPool.getString(70722), resPool.getString(70723));
					return;
				}

				data.getParent().setWdupId(ref.getWdupId());

				if (txt_AsNr.isEditable())
				{
					WdupPosChooser dialog2 = new WdupPosChooser(ref);
					dialog2.setVisible(true);
					if (dialog2.exitBy() != StandardDialog.OK_OPTION)
						return;
					WdupPos posData = dialog2.getSelectedWdupPos();
					if (posData != null)
					{
						// A position with id 0 is rejected, and its id is shown in the message.
						if (posData.getId() == 0)
						{
							// Fehler: ungültige PosId
							Frame owner = MesContext.instance().getFrame();
							StandardDialog.showErrorMessage(owner, resPool.getString(70728), resPool.getString(70729) + " :" + posData.getId());
							return;
						}
						data.getParent().setWdupPosId(posData.getId());
					}
				}
			}
		}
		if (txt_AsCatName.isEditable())
		{
			WdupCatalogChooser dialog = new WdupCatalogChooser(getWerkId(), txt_AsCatName.getText());
			dialog.setVisible(true);
			if (dialog.exitBy() != StandardDialog.OK_OPTION)
				return;
			WdupCatalog ref = dialog.getSelectedWdupCatalog();
			if (ref != null)
			{
				data.getParent().setWdupCatalogId(ref.getId());

			}
		}
		if (txt_Charge_NR.isEditable())
		{
			ChargeChooser dialog = new ChargeChooser(getWerkId(), txt_Charge_NR.getText());
			dialog.setVisible(true);
			if (dialog.exitBy() != StandardDialog.OK_OPTION)
				return;
			Charge ref = dialog.getSelectedCharge();
			if (ref == null)
			{
				return;
			}
			data.getParent().setChargeNr(ref.getChargeNr());
			if (txt_AsNr.isEditable())
			{
				// The charge's WDUP is looked up by id so a position can be chosen; the chosen
				// position then supplies both the position id and the WDUP id.
				WdupRef wdupRef = getWdupForId(ref.getWdupId());
				if (wdupRef == null)
				{
					return;
				}
				WdupPosChooser dialog2 = new WdupPosChooser(wdupRef);
				dialog2.setVisible(true);
				if (dialog2.exitBy() != StandardDialog.OK_OPTION)
					return;
				WdupPos posData = dialog2.getSelectedWdupPos();
				if (posData != null)
				{
					if (posData.getId() == 0)
					{
						// Fehler: ungültige PosId
						Frame owner = MesContext.instance().getFrame();
						StandardDialog.showErrorMessage(owner, resPool.getString(70728), resPool.getString(70729) + " :" + posData.getId());
						return;
					}
					data.getParent().setWdupPosId(posData.getId());
					data.getParent().setWdupId(posData.getWdupId());
				}
			}
		}
		String txt_art = txt_Artikel.getText();

		// Rahmendaten...
		data.getParent().setStkVers(0);
		data.getParent().setFart(0);
		data.getParent().setSnrMatId(0L);
		data.getParent().setPmId(0L);
		data.getParent().setWePos(0);
		data.getParent().setWeId(0L);
		data.getParent().setSnrId(0L);
		if (data.getParent().getArtgrpId() == -1)
			data.getParent().setArtgrpId(0);

		// Only the first matching branch of this chain runs, so its order decides which chooser
		// opens: 201, 200, variant, version, host, article, advice, container, equipment index,
		// equipment number, goods receipt, serial number, component. Example: with both variant
		// and version editable, the variant branch opens the chooser with 2 and sets version,
		// variant and object together.
		if (data.getRequestEwTyp() == 201 && cbo_KapTree.isEditable() && txt_EquipmentNr.isEditable() && txt_Artikel.isEditable())
		{
			GloPmRefWithGloAdisAndGloArtGrpJoinObject selectedValue = doShowEquipmentChooseDialog(data, txt_EquipmentNr.getText(), txt_EquipmentNrExt.getText(), txt_EquipmentArtikelNr.getText(), txt_EquipmentArtBez.getText());
			if (selectedValue == null)
			{
				return;
			}
			data.getParent().setObjectId(selectedValue.getPmRefObjectId());
			data.getParent().setPmId(selectedValue.getPmRefPmId());
			data.getParent().setPmType(selectedValue.getPmRefPmType());
			data.getParent().setPmClass(selectedValue.getPmRefPmClass().getFlag());
			data.getParent().setPmNr("");
			data.getParent().setPmIndex("");

			// For 201 an article chooser follows the equipment chooser, and a chosen article
			// replaces the object id taken from the equipment.
			AdisChooser dialog = new AdisChooser(getWerkId(), txt_art);
			dialog.setVisible(true);
			if (dialog.exitBy() != StandardDialog.OK_OPTION)
				return;
			Adis ref = dialog.getSelectedAdis();
			if (ref != null)
			{
				data.getParent().setObjectId(ref.getObjectId());
			}
		}
		else if (data.getRequestEwTyp() == 200 && cbo_KapTree.isEditable() && txt_EquipmentNr.isEditable())
		{
			GloPmRefWithGloAdisAndGloArtGrpJoinObject selectedValue = doShowEquipmentChooseDialog(data, txt_EquipmentNr.getText(), txt_EquipmentNrExt.getText(), txt_EquipmentArtikelNr.getText(), txt_EquipmentArtBez.getText());
			if (selectedValue == null)
			{
				return;
			}
			data.getParent().setObjectId(selectedValue.getPmRefObjectId());
			data.getParent().setPmId(selectedValue.getPmRefPmId());
			data.getParent().setPmType(selectedValue.getPmRefPmType());
			data.getParent().setPmClass(selectedValue.getPmRefPmClass().getFlag());
			data.getParent().setPmNr("");
			data.getParent().setPmIndex("");

		}
		else if (txt_FartVers.isEditable() && txt_art != null)
		{
			// The third argument of SkslChooserDialog is 2 in this branch and the host branch, and
			// 1 in the version branch.
			SkslChooserDialog dialog = new SkslChooserDialog(getWerkId(), txt_art, 2);
			dialog.setVisible(true);
			if (dialog.exitBy() != StandardDialog.OK_OPTION)
				return;
			StkHeader ref = dialog.getSelectedSksl();
			if (ref != null)
			{
				data.getParent().setStkVers(ref.stk_vers);
				data.getParent().setFart(ref.fart);
				data.getParent().setObjectId(ref.object_id);
			}
		}
		else if (txt_StkVers.isEditable() && txt_art != null)
		{
			SkslChooserDialog dialog = new SkslChooserDialog(getWerkId(), txt_art, 1);
			dialog.setVisible(true);
			if (dialog.exitBy() != StandardDialog.OK_OPTION)
				return;
			StkHeader ref = dialog.getSelectedSksl();
			if (ref != null)
			{
				data.getParent().setObjectId(ref.object_id);
				data.getParent().setStkVers(ref.stk_vers);
			}
		}
		else if (txt_stk_host.isEditable() && txt_art != null)
		{
			SkslChooserDialog dialog = new SkslChooserDialog(getWerkId(), txt_art, 2);
			dialog.setVisible(true);
			if (dialog.exitBy() != StandardDialog.OK_OPTION)
				return;
			StkHeader ref = dialog.getSelectedSksl();
			if (ref != null)
			{
				data.getParent().setObjectId(ref.object_id);
				// The object id and host are stored first; an empty or blank host then stops
				// creation with an error.
				data.getParent().setStkHost(ref.stk_host);
				if( ref.stk_host == null || ref.stk_host.trim( ).equals( "" ) )
				{
					// Fehler: kein Host!
					Frame owner = MesContext.instance().getFrame();
					StandardDialog.showErrorMessage(owner, resPool.getString( 70235 ),resPool.getString( 70422 ) );
					return;
				}

			}
		}
		else if (txt_Artikel.isEditable())
		{
			AdisChooser dialog = new AdisChooser(getWerkId(), txt_art);
			dialog.setVisible(true);
			if (dialog.exitBy() != StandardDialog.OK_OPTION)
				return;
			Adis ref = dialog.getSelectedAdis();
			if (ref != null)
			{
				data.getParent().setObjectId(ref.getObjectId());
			}
		}
		else if (pnIsAdvice.isVisible())
		{
			AdviceChooser dialog = new AdviceChooser(getWerkId(), txt_isAdvice.getText());
			dialog.setVisible(true);
			if (dialog.exitBy() != StandardDialog.OK_OPTION)
				return;
			Advice addi = dialog.getSelectedAdvice();
			if (addi != null)
			{
				data.getParent().setAdviceId(addi.getAdviceId());
			}
		}
		else if(txt_SnrMatExt.isEditable() )
		{
			// An empty container filter is shown as "*" before searching. A result of 0, meaning
			// nothing was chosen, returns without creating. If the chooser throws, the error is
			// processed and creation continues with snrMatId still at 0 from the reset above.
			if( txt_SnrMatExt.getText( ).length() == 0 )
				txt_SnrMatExt.setText( "*" );
			try
			{
				long choosensnrMatId = doShowContainerChooseDialog(txt_SnrMatExt.getText());
				data.getParent().setSnrMatId(choosensnrMatId);
				if(choosensnrMatId == 0 )
					return;
			}
			catch (Throwable th)
			{
				MesExceptionHandler.processThrowable(th, ExceptionSource.CLIENT);
			}
		}
		else if(txt_EquipmentIndex.isEditable() )
		{
			// The index branch stores equipment number and index and sets pmId to 0, while the
			// number branch below stores pmId and clears number and index.
			GloPmRefWithGloAdisAndGloArtGrpJoinObject selectedValue = doShowEquipmentChooseDialog(data, txt_EquipmentNr.getText(), txt_EquipmentNrExt.getText(), txt_EquipmentArtikelNr.getText(), txt_EquipmentArtBez.getText() );
			if( selectedValue == null)
				return;
			data.getParent().setObjectId(selectedValue.getPmRefObjectId());
			data.getParent().setPmNr(selectedValue.getPmRefPmNr());
			data.getParent().setPmIndex(selectedValue.getPmRefPmIndex());
			data.getParent().setPmType(selectedValue.getPmRefPmType());
			data.getParent().setPmClass(selectedValue.getPmRefPmClass().getFlag());
			data.getParent().setPmId(0L);
		}
		else if(txt_EquipmentNr.isEditable() )
		{
			GloPmRefWithGloAdisAndGloArtGrpJoinObject selectedValue = doShowEquipmentChooseDialog(data, txt_EquipmentNr.getText(), txt_EquipmentNrExt.getText(), txt_EquipmentArtikelNr.getText(), txt_EquipmentArtBez.getText());
			if( selectedValue == null)
				return;
			data.getParent().setObjectId(selectedValue.getPmRefObjectId());
			data.getParent().setPmId(selectedValue.getPmRefPmId());
			data.getParent().setPmType(selectedValue.getPmRefPmType());
			data.getParent().setPmClass(selectedValue.getPmRefPmClass().getFlag());
			data.getParent().setPmNr("");
			data.getParent().setPmIndex("");
		}
		else if(txt_WeNr.isEditable() )
		{
			// The delivery note is chosen first, and its number and id are stored; then a position
			// of that receipt must be chosen, otherwise creation stops.
			MlWareneingangDO selectedWE = doShowLieferscheinChooseDialog(txt_WeNr.getText());
			if( selectedWE == null)
				return;
			data.setWeNr(selectedWE.getLieferscheinNr());
			data.getParent().setWeId(selectedWE.getWeId());

			IncomingGoodPosJoin selectedWEPos = doShowWePosChooseDialog( selectedWE, txt_WePos.getText( ));
			if( selectedWEPos == null)
				return;
			data.getParent().setWePos(selectedWEPos.getWePosWePos());
		}
		else if(txt_SnrExt.isEditable() )
		{
			GloChargeSnrWithBdeChargeJoinObject charge_data = doShowSeriennummerDialog(txt_SnrExt.getText( ));
			if(charge_data == null )
				return;
			data.getParent().setSnrId(charge_data.getChargeSnrSnrId());
		}
		else if (pnComponent.getTxtResourceName().isEditable())
		{
			Optional<BdeComponentDO> resource = doShowResourceDialog(pnComponent.getResourceName());
			if (!resource.isPresent())
				return;
			data.getParent().setComponentId(resource.get().getId());
		}
		// Here no selected code gives 0, unlike the -1 from calculateAttributs;
		// checkMinimumRequirements has already rejected codes at or below 0 for EW 109, 110 and
		// 112.
		if( cbo_FehlartTree.isEnabled() )
		{
			if( cbo_FehlartTree.getSelectedQSCode() == null )
			{
				data.getParent().setFehlArt(0);
			}
			else
			{
				data.getParent().setFehlArt(cbo_FehlartTree.getSelectedQSCode().getCode());
			}
		}
		try
		{
			// On success the tables are cleared and reloaded with the current criteria, which by
			// now may show "*" in fields that were empty.
			if(createData(data))
			{
				clearData();
				loadData();
			}
		}
		catch (Exception ex)
		{
			StandardDialog.showErrorMessage(ex);
		}
	}

	/**
	 * Returns the first WDUP that the service returns for the id and plant, or null when the list
	 * is empty or the call fails; failures go to the exception handler.
	 */
	public WdupRef getWdupForId(long wdupId)
	{
		LogHandler.error("MDASelectPanel.getWdupForId()");
		WdupRef wdupRef = null;
		try
		{
			List<WdupRef> wdupRefList = getBasicService().getWDUPforId(getSessionContext(), wdupId, getWerkId());
			if (wdupRefList != null && !wdupRefList.isEmpty())
			{
				 wdupRef = wdupRefList.get(0);
			}
		}
		catch (Throwable th)
		{
			MesExceptionHandler.processThrowable(th, ExceptionSource.SERVER);
		}
		return wdupRef;
	}

	/**
	 * Opens the element chooser in edit mode only when the selected header is changeable,
	 * otherwise in view mode. The MDA type argument is 2 for recipes and 0 for every other type.
	 * Both tables are reloaded when the chooser reports changed data.
	 */
	private void editWithMDAChooser()
	{
		if (getSelectedRowData() == null)
			return;
		long mode = MDAElementChooser.MODE_VIEW;
		if (getSelectedRowData().isChangable())
			mode = MDAElementChooser.MODE_EDIT;
		MDATyp selMDATyp = (MDATyp)cbo_MdaTyp.getSelectedItem();
		int mdaTyp = 0;
		if (selMDATyp.getTyp() == 2)
			mdaTyp = 2;
		MDAElementChooser chooser = new MDAElementChooser(getWerkId(), mdaTyp, getSelectedRowData(), mode, null);
		chooser.setVisible(true);
		if (chooser.hasMDAElementDataChanged())
		{
			loadData();
			loadMdaElementsForHeaderList();
		}
	}

	/**
	 * Requires a selected header row; true when its EW type is 101 or 102.
	 */
	private boolean isWdupSelected()
	{
		MDARootKeyInfo selectedRootKeyInfo = getSelectedRowData();
		return (selectedRootKeyInfo.getParent().getEwTyp() == 101 || selectedRootKeyInfo.getParent().getEwTyp() == 102);
	}

	/**
	 * Builds a modal chooser whose load button searches containers by the entered external number
	 * for the current plant. Returns the snrMatId of the selected row after OK, otherwise 0, which
	 * createNewHeader treats as cancel.
	 */
	private long doShowContainerChooseDialog(String snrMatExt) throws Exception
	{
		List<FieldInfo> colList = new ArrayList<FieldInfo>();
		colList.add( MlChargeSnrMatDO.COLUMN.SNR_MAT_EXT);
		colList.add( MlChargeSnrMatDO.COLUMN.SNR_MAT_BEZ);
		colList.add( MlChargeSnrMatDO.COLUMN.ME_REST);
		colList.add( MlChargeSnrMatDO.COLUMN.CREATED);
		colList.add( MlChargeSnrMatDO.COLUMN.STAMP);

		GuiTextField txt_eingabe = new GuiTextField();
		MesDoPanel<MlChargeSnrMatDO> panel = new MesDoPanel(colList, "Gebindeauswahl" );

		MesLoadButton btn_Load = new MesLoadButton();
		GuiGridBagPanel selectionPanel = new GuiGridBagPanel( );
		txt_eingabe.setValue(snrMatExt);
		selectionPanel.add( new GuiLabelComponent( 79760, txt_eingabe) );
		selectionPanel.add( btn_Load );
		panel.add( selectionPanel, BorderLayout.NORTH );
		panel.getWrappedComponent( ).setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		btn_Load.addGuiActionListener(action -> {
			try
			{
				MaterialServicesService mlService = ServiceLocator.getService(MaterialServicesService.class);
				List<MlChargeSnrMatDO> mlChargeSnrMats =  mlService.getChargeSnrMatForSnrMatExtWithoutElements( getSessionContext(),
				                                                                                                         txt_eingabe.getText(), getWerkId() );
				panel.setData(mlChargeSnrMats);
				panel.getWrappedComponent( ).doOptimaleSpaltenBreite( );
			}
			catch (Throwable th)
			{
				
				MesExceptionHandler.processThrowable(th, ExceptionSource.SERVER);
			}
		});

		GuiDialog chooser = createSelectionGuiDialog(panel, 79767);
		chooser.setVisible(true);
		if (isEntrySelected(panel, chooser) )
		{
			MlChargeSnrMatDO selectedValue = panel.getSelectedValue();
			return selectedValue.getSnrMatId();
		}
		return 0;
	}

	/**
	 * Loads the positions of the given receipt number right away rather than through a load
	 * button. A service error is processed and null is returned without showing the dialog; the
	 * wePos argument is not used as a filter.
	 */
	private IncomingGoodPosJoin doShowWePosChooseDialog(MlWareneingangDO incomingGoods, String wePos )
	{
		List<FieldInfo> colList = new ArrayList<FieldInfo>();
		colList.add( IncomingGoodPosJoin.COLUMN.WE_POS_WE_POS );
		colList.add( IncomingGoodPosJoin.COLUMN.WE_POS_ARTIKEL );
		colList.add( IncomingGoodPosJoin.COLUMN.WE_POS_CHARGE_NR );
		colList.add( IncomingGoodPosJoin.COLUMN.WE_POS_CREATED );
		colList.add( IncomingGoodPosJoin.COLUMN.WE_POS_ECCN_NO );
		colList.add( IncomingGoodPosJoin.COLUMN.WE_POS_ME );


		MesDoPanel<IncomingGoodPosJoin> panel = new MesDoPanel(colList, "WEposAuswahl" );

		IncomingGoodsSearchObject aSearchObject = new IncomingGoodsSearchObject( getWerkId() );
		aSearchObject.setIncomingGoodsNumber( incomingGoods.getWeNr() );
		aSearchObject.setWerkId( getWerkId( ) );
		try
		{
			panel.setData( ServiceLocator.getService(IncomingGoodsService.class).getIncomingGoodPositions( getSessionContext(), aSearchObject ) );
			panel.getWrappedComponent( ).doOptimaleSpaltenBreite();
		}
		catch (Throwable th)
		{
			MesExceptionHandler.processThrowable(th, ExceptionSource.SERVER);
			return null;
		}

		GuiDialog chooser = createSelectionGuiDialog(panel, 83369);
		chooser.setVisible(true);
		if (isEntrySelected(panel, chooser) )
		{
			return panel.getSelectedValue();
		}
		return null;
	}

	/**
	 * The load button's enabled state is recalculated on every typed key from the entered text
	 * with all "*" removed, and the search runs only for the LOAD_ACTION command. Returns the
	 * selected row after OK, otherwise null.
	 */
	private GloChargeSnrWithBdeChargeJoinObject doShowSeriennummerDialog(final String snrExt)
	{
		List<FieldInfo> colList = new ArrayList<FieldInfo>();

		colList.add( GloChargeSnrWithBdeChargeJoinObject.COLUMN.CHARGE_SNR_SNR_EXT );
		colList.add( GloChargeSnrWithBdeChargeJoinObject.COLUMN.CHARGE_SNR_AKTIV );
		colList.add( GloChargeSnrWithBdeChargeJoinObject.COLUMN.CHARGE_ARTIKEL );
		colList.add( GloChargeSnrWithBdeChargeJoinObject.COLUMN.CHARGE_CHARGE_EXT );
		colList.add( GloChargeSnrWithBdeChargeJoinObject.COLUMN.CHARGE_CHARGE_BEZ );
		colList.add( GloChargeSnrWithBdeChargeJoinObject.COLUMN.CHARGE_SNR_GESPERRT );

		MesLoadButton btn_Load = new MesLoadButton();
		GuiTextField txt_eingabe = new GuiTextField();
		txt_eingabe.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyTyped(KeyEvent e)
			{
				btn_Load.setEnabled(txt_eingabe.getText().replace("*", "").length() != 0);
			}
		});
		MesDoPanel<GloChargeSnrWithBdeChargeJoinObject> panel = new MesDoPanel(colList, "Seriennummernauswahl" );

		GuiGridBagPanel selectionPanel = new GuiGridBagPanel( );
		txt_eingabe.setValue(snrExt);
		selectionPanel.add( new GuiLabelComponent(GloChargeSnrWithBdeChargeJoinObject.COLUMN.CHARGE_SNR_SNR_EXT.getResourceId(), txt_eingabe));
		selectionPanel.add( btn_Load );
		panel.add( selectionPanel, BorderLayout.NORTH );


		panel.getWrappedComponent( ).setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		btn_Load.addGuiActionListener(action -> {
			try
			{
				if (action.equals(GuiButton.LOAD_ACTION))
				{
					panel.setData(getAdminService().readChargeSnr(getSessionContext(), txt_eingabe.getText(), getWerkId()));
				}
			}
			catch (Throwable th)
			{
				
				MesExceptionHandler.processThrowable(th, ExceptionSource.SERVER);
			}
		});

		GuiDialog chooser = createSelectionGuiDialog(panel, 83658);

		chooser.setVisible(true);
		if (isEntrySelected(panel, chooser) )
		{
			return panel.getSelectedValue();
		}
		return null;
	}

	/**
	 * Searches components by the entered name for the current plant, passing 1 and 1000 to
	 * getComponents. The selected row is wrapped with Optional.ofNullable, so an empty Optional
	 * means cancel or no row.
	 */
	private Optional<BdeComponentDO> doShowResourceDialog(final String resourceName)
	{
		LogHandler.debug(getClass().getSimpleName() + ".doShowResourceDialog(): Show dialog for a new resource MDA header.");
		List<FieldInfo> colList = new ArrayList<FieldInfo>();
		colList.add(BdeComponentDO.COLUMN.NAME);
		colList.add(BdeComponentDO.COLUMN.DESCRIPTION);
		MesLoadButton btn_Load = new MesLoadButton();
		GuiTextField txtResourceName = new GuiTextField();
		txtResourceName.setValue(resourceName);
		txtResourceName.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyTyped(final KeyEvent e)
			{
				btn_Load.setEnabled(txtResourceName.getText().replace("*", "").length() != 0);
			}
		});
		GuiGridBagPanel selectionPanel = new GuiGridBagPanel( );
		selectionPanel.add(new GuiLabelComponent(BdeComponentDO.COLUMN.NAME.getResourceId(), txtResourceName));
		selectionPanel.add( btn_Load );
		MesDoPanel<BdeComponentDO> panel = new MesDoPanel(colList, "Resource Selection" );
		panel.add( selectionPanel, BorderLayout.NORTH );
		panel.getWrappedComponent( ).setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		btn_Load.addGuiActionListener(action -> {
			try
			{
				if (action.equals(GuiButton.LOAD_ACTION))
				{
					final ComponentSearchObject searchObject = new ComponentSearchObject(getWerkId());
					searchObject.setName(txtResourceName.getValue());
					panel.setData(getAdminService().getComponents(getSessionContext(), searchObject, 1, 1000).getList());
				}
			}
			catch (Throwable th)
			{
				MesExceptionHandler.processThrowable(th, ExceptionSource.SERVER);
			}
		});
		GuiDialog chooser = createSelectionGuiDialog(panel, 99287);
		chooser.setVisible(true);
		if (isEntrySelected(panel, chooser))
			return Optional.ofNullable(panel.getSelectedValue());

		return Optional.empty();
	}

	/**
	 * The load button searches goods receipts by the entered number for the current plant; returns
	 * the selected row after OK, otherwise null.
	 */
	private MlWareneingangDO doShowLieferscheinChooseDialog(String weLieferscheinNr )
	{
		List<FieldInfo> colList = new ArrayList<FieldInfo>();
		colList.add( MlWareneingangDO.COLUMN.WE_NR );
		colList.add( MlWareneingangDO.COLUMN.WE_DATUM );
		colList.add( MlWareneingangDO.COLUMN.LIEFERSCHEIN_NR );
		colList.add( MlWareneingangDO.COLUMN.LIEFERSCHEIN_DATUM );

		GuiTextField txt_eingabe = new GuiTextField();
		MesDoPanel<MlWareneingangDO> panel = new MesDoPanel( colList, "Gebindeauswahl" );

		MesLoadButton btn_Load = new MesLoadButton();
		GuiGridBagPanel selectionPanel = new GuiGridBagPanel( );
		txt_eingabe.setValue(weLieferscheinNr);
		selectionPanel.add( new GuiLabelComponent(MlWareneingangDO.COLUMN.WE_NR.getResourceId(), txt_eingabe));
		selectionPanel.add( btn_Load );
		panel.add( selectionPanel, BorderLayout.NORTH );
		panel.getWrappedComponent( ).setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		btn_Load.addGuiActionListener(action -> {
				try
				{
					panel.setData(ServiceLocator.getService(IncomingGoodsService.class).getIncomingGoods(getSessionContext(),txt_eingabe.getText(),getWerkId()));
				}
				catch (Throwable th) {
					
					MesExceptionHandler.processThrowable(th, ExceptionSource.SERVER);
				}
		});

		GuiDialog chooser = createSelectionGuiDialog(panel, 83370);
		chooser.setVisible(true);
		if (isEntrySelected(panel, chooser) )
		{
			return panel.getSelectedValue();
		}
		return null;
	}

	/**
	 * The filter fields start with the values from the panel's equipment inputs. The type combo is
	 * an optional filter: with a selection, its code and class are sent, otherwise both are null.
	 * The search always asks for EquipmentStateEnum.ALL in the current plant.
	 */
	private GloPmRefWithGloAdisAndGloArtGrpJoinObject doShowEquipmentChooseDialog(MDARootKeyInfo data, String pmNr, String pmNrExt, String artNr, String artBez )
	{
		List<FieldInfo> colList = new ArrayList<FieldInfo>();
		colList.add( GloPmRefWithGloAdisAndGloArtGrpJoinObject.COLUMN.PM_REF_PM_NR );
		colList.add( GloPmRefWithGloAdisAndGloArtGrpJoinObject.COLUMN.PM_REF_PM_NR_EXT );
		colList.add( GloPmRefWithGloAdisAndGloArtGrpJoinObject.COLUMN.PM_REF_PM_INDEX );
		colList.add( GloPmRefWithGloAdisAndGloArtGrpJoinObject.COLUMN.PM_REF_PM_DESC );
		colList.add( GloPmRefWithGloAdisAndGloArtGrpJoinObject.COLUMN.PM_REF_PM_TYPE );
		colList.add( GloPmRefWithGloAdisAndGloArtGrpJoinObject.COLUMN.PM_REF_PM_CLASS );
		colList.add(GloPmRefWithGloAdisAndGloArtGrpJoinObject.COLUMN.PM_REF_CREATED);
		colList.add(GloPmRefWithGloAdisAndGloArtGrpJoinObject.COLUMN.PM_REF_STAMP);
		colList.add( GloPmRefWithGloAdisAndGloArtGrpJoinObject.COLUMN.ADIS_ARTIKEL );
		colList.add( GloPmRefWithGloAdisAndGloArtGrpJoinObject.COLUMN.ADIS_ARTBEZ );
		colList.add( GloPmRefWithGloAdisAndGloArtGrpJoinObject.COLUMN.ARTGRP_ARTGRP );
		colList.add( GloPmRefWithGloAdisAndGloArtGrpJoinObject.COLUMN.ARTGRP_BEZEICHNUNG );

		GuiTextField txt_pmNr = new GuiTextField();
		GuiTextField txt_pmNrExt = new GuiTextField();
		GuiTextField a_txt_EquipmentArtikelNr = new GuiTextField();
		GuiTextField a_txt_EquipmentArtBez = new GuiTextField();
		MesPmTypeComboBox pmTypeCombo = new MesPmTypeComboBox( 1411 );
		pmTypeCombo.fillValue( );
		MesDoPanel<GloPmRefWithGloAdisAndGloArtGrpJoinObject> panel = new MesDoPanel( colList, "EquipmentChooseDialog" );
		MesLoadButton btn_Load = new MesLoadButton();
		GuiGridBagPanel selectionPanel = new GuiGridBagPanel( 3  );
		txt_pmNr.setValue(pmNr);
		txt_pmNrExt.setValue(pmNrExt);
		a_txt_EquipmentArtikelNr.setValue(artNr);
		a_txt_EquipmentArtBez.setValue(artBez);
		selectionPanel.add( new GuiLabelComponent( 79776, txt_pmNr ) );
		selectionPanel.add( new GuiLabelComponent( 79777, txt_pmNrExt ) );
		selectionPanel.add( new GuiLabelComponent( 81996 , pmTypeCombo ) );
		selectionPanel.add( new GuiLabelComponent( 70394, a_txt_EquipmentArtikelNr ) );
		selectionPanel.add( new GuiLabelComponent( 70450, a_txt_EquipmentArtBez ) );
		selectionPanel.add( btn_Load );
		panel.add( selectionPanel, BorderLayout.NORTH );
		panel.getWrappedComponent( ).setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		btn_Load.addGuiActionListener(action -> {
				try
				{
					AdminService admService = ServiceLocator.getService( AdminService.class );
					String pmType = null;
					GloPmTypeDO.PMCLASS pmClass = null;
					if( pmTypeCombo.getSelectedValue( ) != null )
					{
						pmType = ( (GloPmTypeDO) pmTypeCombo.getSelectedValue( ) ).getCode( );
						pmClass = ( (GloPmTypeDO) pmTypeCombo.getSelectedValue( ) ).getPmClass( );
					}

					List<GloPmRefWithGloAdisAndGloArtGrpJoinObject> gloPmRefWithGloAdisAndGloArtGrpJoinObjects =
					          admService.getEquipmentForValues(getSessionContext( ), txt_pmNr.getText(), a_txt_EquipmentArtikelNr.getText(),
					                                           a_txt_EquipmentArtBez.getText(), EquipmentStateEnum.ALL, "", "", -1L, getWerkId( ),
					                                           txt_pmNrExt.getText( ), pmType, pmClass );

					panel.setData(gloPmRefWithGloAdisAndGloArtGrpJoinObjects);
				}
				catch (Exception th) {
					
					MesExceptionHandler.processThrowable(th, ExceptionSource.SERVER);
				}
		});
		GuiDialog chooser = createSelectionGuiDialog(panel, 79781);
		chooser.setVisible(true);
		if (isEntrySelected(panel, chooser) )
		{
			return panel.getSelectedValue();
		}
		return null;
	}

	/**
	 * The dialog is modal, so setVisible blocks until it closes, which is why callers can read the
	 * selection and the exit button right after showing it.
	 */
	private GuiDialog createSelectionGuiDialog(final MesDoPanel panel, final int resourceIdTitle)
	{
		GuiDialog dialog = new GuiDialog();
		dialog.setTitleText(resourceIdTitle);
		dialog.add(panel);
		dialog.setSize(800,600);
		dialog.setModal(true);
		dialog.addButton(GuiButton.CLOSE_ACTION_ID);
		dialog.addButton(GuiButton.OK_ACTION_ID);
		return dialog;
	}

	private boolean isEntrySelected(final MesDoPanel panel, final GuiDialog chooser)
	{
		// Both conditions are needed: a selected row with Close still counts as cancel, and OK
		// with no row selected also counts as cancel.
		return panel.getWrappedComponent( ).getSelectedRow( ) != -1 && chooser.getExitValue().getActionId().equals(GuiButton.OK_ACTION_ID);
	}

	/**
	 * With no header selected the lower list is emptied directly. Otherwise only selected headers
	 * with an element count above 0 are passed on. Example: selected headers with counts 0 and 3
	 * pass one key info, and with counts of 0 only an empty list is passed.
	 */
	private void loadMdaElementsForHeaderList()
	{
		int[] rows = getTable().getSelectedRowsSorted();
		if (rows == null || rows.length == 0)
		{
			showLower(new ArrayList<MDARevision>());
		}
		else
		{
			List<MDARootKeyInfo> keyInfos = new ArrayList<>();
			for (int i = 0; i < rows.length; i++)
			{
				MDARootKeyInfo element = ((MDAHeaderTableModel)getTable().getRealModel()).getRecord(rows[i]);
				if (element.getParent().getMdaElementCount() > 0)
				{
					keyInfos.add(element);
				}
			}
			parent.getPnElement().loadData(keyInfos);
		}
	}

	/**
	 * Clicks the load button so the reload goes through actionPerformed with its lock, clearData
	 * and loadData.
	 */
	@MesToolBarListener(MesToolBarAction.Load)
	public void reload()
	{
		btn_load.doClick();
	}

	protected void showLower( List<MDARevision> data )
	{
		// While the lower panel is not visible, this builds it with a new model, a height of 200,
		// the inner popup handler, single selection and a double-click handler. Once it is
		// visible, only the data is replaced, or a model is created if none exists yet.
		if (!isLowerPanelVisible())
		{
			modelMDAElementTable = new MDAElementTableModel( data);
			showInfoTable( (EasyWorksDefaultTableModel)modelMDAElementTable, resPool.getString( 70423 ), 200 );
			getLowerTable().setPopupHandler(new InnerPopupHandler());
			getLowerTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			getLowerScrollPane().addMouseListener(getLowerTable());
			getLowerTable().addMouseListener(new MouseAdapter()
			{
				@Override
				public void mouseClicked(MouseEvent e)
				{
					// Doppelklick zeigt das Element an
					if(e.getClickCount() == 2 && !e.isConsumed())
					{
						MDARevision data = getSelectedLowerRowData( );
						data = MDAEditor.loadElement(data);
						parent.getPnElement().showDialog(data, 0 );
					}
				}
			});
			
		}
		else
		{
			if (modelMDAElementTable != null)
			{
				modelMDAElementTable.setData(data);
			}
			else
			{
				modelMDAElementTable = new MDAElementTableModel(data);
				getLowerTable().setModel(modelMDAElementTable);
			}
		}

	}

	/**
	 * For MDA type 2 a root key that fails isValidForRecipe is rejected with one of three
	 * messages: an object without both capacity and machine group, capacity or machine group
	 * without an object, or a general one. Then the current user is set and the header is created;
	 * any Throwable is processed and false is returned.
	 */
	private boolean createData(MDARootKeyInfo data ) throws Exception
	{
		if (data == null)
			return false;

		if( cbo_MdaTyp.getSelectedItem( ) != null && ((MDATyp)cbo_MdaTyp.getSelectedItem( )).getTyp( ) == 2 )
		{
			if( !data.getParent( ).isValidForRecipe( ) )
			{
				if (data.getParent().getObjectId() > 0
						&& (data.getParent().getKapId() <= 0 || data.getParent().getMaGrpId() <= 0))
				{
					StandardDialog.showErrorMessage(MesContext.instance().getFrame(), resPool.getString(70733),
							resPool.getString(70736));
					return false;
				}
				if (data.getParent().getObjectId() == 0
						&& (data.getParent().getKapId() > 0 || data.getParent().getMaGrpId() > 0))
				{
					StandardDialog.showErrorMessage(MesContext.instance().getFrame(), resPool.getString(70733),
							resPool.getString(70735));
					return false;
				}
				StandardDialog.showErrorMessage(MesContext.instance().getFrame(), resPool.getString(70733),
						resPool.getString(70734));
				return false;
			}

		}
		data.getParent().setUserId(getMesContextPersId());
		try
		{
			getMdaService().mdaCreateMDARootKey(getSessionContext(), data,getMesContextPersId());
			return true;
		}
		catch (Throwable th)
		{
			MesExceptionHandler.processThrowable(th, ExceptionSource.CLIENT );
			return false;
		}
	}

	/**
	 * Validates the type selection, builds the data with calculateAttributs and checks the fields
	 * each EW type needs. Returns null after showing an error, otherwise the prepared data with
	 * the EW type set.
	 */
	private MDARootKeyInfo checkMinimumRequirements()
	{
		Frame owner = MesContext.instance().getFrame();
		boolean recipe = false;
		boolean dncDocument = false;
		if (cbo_MdaTyp.getSelectedItem() != null)
		{
			recipe = ((MDATyp)cbo_MdaTyp.getSelectedItem()).getTyp() == 2;
			dncDocument = ((MDATyp)cbo_MdaTyp.getSelectedItem()).getTyp() == 14;
		}
		MDATyp selEwTyp = (MDATyp)cbo_EWTyp.getSelectedItem();
		// EW index 0 is accepted only for MDA types 2 and 14.
		if (cbo_EWTyp.getSelectedIndex() <= 0 && !recipe && !dncDocument)
		{
			StandardDialog.showErrorMessage(owner, resPool.getString(70424), resPool.getString(70424));
			return null;
		}
		if (recipe)
		{
			if (MDATyp.getEwTypsForRecipe().contains(selEwTyp) == false)
			{
				StandardDialog.showErrorMessage(owner,resPool.getString(70737), resPool.getString(70738));
				return null;
			}
		}
		else if (dncDocument)
		{
			// Entries with type code 0 are dropped from the allowed list, and the same filtered
			// list is named in the error message.
			List<MDATyp> ewTypsForDNCList = MDATyp.getEwTypsForDNC().stream().filter(f -> f.getTyp() != 0).collect(Collectors.toList());
			if (ewTypsForDNCList.contains(selEwTyp) == false)
			{
				StandardDialog.showErrorMessage(owner, resPool.getString(104407), resPool.getMessage(104408, ewTypsForDNCList.toString()));
				return null;
			}
		}
		MDARootKeyInfo data = calculateAttributs();
		if (((selEwTyp.getTyp() == 109) || (selEwTyp.getTyp() == 110) || (selEwTyp.getTyp() == 112)) && (data.getParent().getFehlArt() <= 0))
		{
			// Fehler: Die gewählte maßgebliche mda Element benötigt einen
			// Fehlercode!
			StandardDialog.showErrorMessage(owner, resPool.getString(70754), resPool.getString(70752));
			return null;
		}
		// For 106, a header with MDA type 14 needs a capacity; other MDA types need at least one
		// of capacity, machine group or line above 0. 200 and 201 need a capacity. For every other
		// EW type, open -1 capacity ids become 0.
		if (selEwTyp.getTyp() == 106)
		{
			if (dncDocument)
			{
				if (data.getParent().getKapId() <= 0)
				{
					StandardDialog.showErrorMessage(owner, resPool.getString(70754), resPool.getString(70753));
					return null;
				}
			}
			else if (data.getParent().getKapId() <= 0 && data.getParent().getMaGrpId() <= 0 && data.getParent().getLineId() <= 0)
			{
				StandardDialog.showErrorMessage(owner, resPool.getString(70754), resPool.getString(70753));
				return null;
			}
		}
		else if( selEwTyp.getTyp() == 200 || selEwTyp.getTyp() == 201 )
		{
			if (data.getParent().getKapId() <= 0 )
			{
				StandardDialog.showErrorMessage(owner, resPool.getString(70754), resPool.getString(70753));
				return null;
			}
		}
		else
		{
			if (data.getParent().getKapId() == -1)
			{
				data.getParent().setKapId(0);
			}
			if (data.getParent().getMaGrpId() == -1)
			{
				data.getParent().setMaGrpId(0);
			}
			if (data.getParent().getLineId() == -1)
			{
				data.getParent().setLineId(0);
			}
		}

		// EW 111 and 112 need a part group; -1 or 0 is rejected.
		if (((selEwTyp.getTyp() == 111) || (selEwTyp.getTyp() == 112)) && (data.getParent().getArtgrpId() <= 0))
		{
			// Fehler: Die gewählte maßgebliche mda Element benötigt eine
			// Artikelgruppe!
			StandardDialog.showErrorMessage(owner, resPool.getString(70754), resPool.getString(70755));
			return null;
		}

		if (selEwTyp != null)
		{
			data.getParent().setEwTyp(selEwTyp.getTyp());
		}
		// EW 118 gets header id -999 and plant id 0, and EW 120 also sets the request EW type to
		// 120.
		if (selEwTyp.getTyp() == 118)
		{
			data.getParent().setHeaderId( -999 );
			data.getParent().setWerkId( 0 );
		}
		if( selEwTyp.getTyp() == 120 )
		{
			data.setRequestEwTyp(120);
		}
		return data;
	}

	/**
	 * The menu is built once and its items are re-enabled on every call. A header counts as locked
	 * when another user's id is set as the lock holder. The EW combo must have a selection, and
	 * type 113 disables the new-header item.
	 */
	public JPopupMenu getPopupMenu()
	{
		if(poup == null)
		{
			poup = new JPopupMenu();
			mnNEW = new EWMenuItem(resPool.getString( 70425 ),
			 													 "newHeader" , this, poup );
			poup.addSeparator();
			mnVIEW = new EWMenuItem(resPool.getString( 70426 ),
			 													  "VIEW" , this, poup );
			mnBOUND = new EWMenuItem(resPool.getString( 70427 ),
			 													   "NEW_ELEMENT" , this, poup );
			poup.addSeparator();
			mnOpenEditor = new EWMenuItem(resPool.getString( 70751 ),
			 														"OPEN_EDITOR" , this, poup );
		}
		MDARootKeyInfo row = getSelectedRowData();

		boolean generell = row != null;
		boolean multiRow = getTable().getSelectedRowsSorted().length > 1 ;
		boolean isChangable = generell && row.isChangable();
		boolean isLocked = generell && row.getLockedUserId() > 0 &&  row.getLockedUserId() != pers_id;
		boolean edit_permission = MesContext.instance().hasPermission( UserPermission.BIT_ADM_BERECHTIGUNG_MDA_EDIT );
		boolean view_permission = MesContext.instance().hasPermission( UserPermission.BIT_ADM_BERECHTIGUNG_MDA_VIEW );
		MDATyp selEwTypObject  = (MDATyp )cbo_EWTyp.getSelectedItem();
		boolean noInstruktion = selEwTypObject.getTyp() != 113;

		mnNEW.setEnabled( edit_permission && noInstruktion );
		mnBOUND.setEnabled( !isLocked && generell && !multiRow && isChangable && edit_permission  );
		mnOpenEditor.setEnabled( !isLocked && generell && !multiRow && edit_permission  );
		mnVIEW.setEnabled( !isLocked && generell && view_permission && !isLowerPanelVisible() );
		return poup;
	}

	/**
	 * Popup menu for the lower element table. Its items get this handler as listener, which
	 * forwards to the outer actionPerformed so the same lock and error handling apply.
	 */
	private class InnerPopupHandler implements  EWPopupHandler
	{
		public JPopupMenu getPopupMenu()
		{
			if(lower_poup == null)
			{
				lower_poup = new JPopupMenu();
				mnVIEW_ELEMENT = new EWMenuItem(resPool.getString( 70428 ),
				 															"VIEW_ELEMENT" , this, lower_poup );
				mnVALID_ELEMENT = new EWMenuItem(resPool.getString( 70429 ),
				 															"valid_ELEMENT" , this, lower_poup );
				mnDEACTIVATE_ELEMENT = new EWMenuItem(resPool.getString( 72756 ),
				 															"deactivate" , this, lower_poup );
				mnNEW_ELEMENT = new EWMenuItem(resPool.getString( 70430 ),
				 															 "NEW_ELEMENT" , this, lower_poup );
				mnREMOVE_ELEMENT = new EWMenuItem(resPool.getString( 70431 ),
				 																"REMOVE_ELEMENT" , this, lower_poup );
				mnREPLACE_ELEMENT = new EWMenuItem(resPool.getString( 70762 ),
													"REPLACE_ELEMENT" , this, lower_poup );


			}
			int row = getLowerTable().getSelectedRowSorted();
			boolean generell = row >= 0;
			boolean isRecipe = false;
			boolean isActivatable = false;

            MDARootKeyInfo upperSelectedRow = getSelectedRowData();
			// Locked starts as true, so with no header selected the new, remove and replace items
			// are disabled.
			boolean isLocked = true;
			if( upperSelectedRow != null )
                isLocked = upperSelectedRow.getLockedUserId() > 0 &&  upperSelectedRow.getLockedUserId() != pers_id;

            boolean isChangable =  upperSelectedRow != null && upperSelectedRow.isChangable();
			boolean edit_permission = MesContext.instance().hasPermission( UserPermission.BIT_ADM_BERECHTIGUNG_MDA_EDIT );
			boolean view_permission = MesContext.instance().hasPermission( UserPermission.BIT_ADM_BERECHTIGUNG_MDA_VIEW );
			boolean isActive = false;
			
			MDARevision data = null;
			if(generell)
			{
				data = ((MDAElementTableModel)getLowerTable().getRealModel()).getRecord(row);
				isRecipe = (data.getMdaTyp() == 2);
				isActive = data.isAktiv();
				// An element can be activated only when it is inactive and its workflow state is
				// 10.
				isActivatable = !isActive && (data.getWfState() == 10);
			}

			mnNEW_ELEMENT.setEnabled(  !isLocked && (isChangable || isRecipe) && edit_permission );
			mnVIEW_ELEMENT.setEnabled(generell && view_permission);
			mnVALID_ELEMENT.setEnabled(generell && edit_permission  && isActivatable);
			mnREMOVE_ELEMENT.setEnabled( !isLocked && isChangable && generell && !isRecipe && edit_permission);
			mnREPLACE_ELEMENT.setEnabled( !isLocked && isChangable && generell && !isRecipe && edit_permission);
			// generell is tested before data.getWfState(), and the && stops evaluation early, so
			// data is non-null when it is read.
			mnDEACTIVATE_ELEMENT.setEnabled(generell && edit_permission && data.getWfState() == 10 && isActive && isRecipe);
			
			return lower_poup;
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			MDASelectPanel.this.actionPerformed(e);
		}
	}

	/**
	 * The service is looked up through ServiceLocator on every call; a failed lookup surfaces as
	 * LookupException to the caller.
	 */
	private MdaService getMdaService() throws LookupException
	{
		return ServiceLocator.getService(MdaService.class);
	}

	private AdminService getAdminService() throws LookupException
	{
		return ServiceLocator.getService(AdminService.class);
	}

	private BasicService getBasicService() throws LookupException
	{
		return ServiceLocator.getService(BasicService.class);
	}

	/**
	 * Session, plant and person are read from MesContext on every call, so a plant change takes
	 * effect on the next query or dialog.
	 */
	private ItacMesSessionContext getSessionContext()
	{
		return MesContext.instance().getSessionContext();
	}

	private long getWerkId()
	{
		return MesContext.instance().getWerkId();
	}

	private long getMesContextPersId()
	{
		return MesContext.instance().getPersId();
	}

}
