/*
 * A modal dialog for choosing a second revision to compare with a fixed master revision. The
 * master's details are shown read-only at the top. The first tab builds an MDARootKeyInfo query
 * from the type combo, the filter fields and the capacity picker, and lists the matching root key
 * infos in a header table. Selecting a header row loads its elements into the shared lower table.
 * The second tab searches bound elements by name and filter type in a background job, and its
 * results land in the same lower table through showLower. Selecting a lower row enables the
 * compare button, which disposes the dialog and passes the master and the chosen revision to the
 * parent panel's showComparePanel.
 */
package com.peldato.easyworks.mda.client.gui;

import com.peldato.artes.ihas.ServiceLocator;
import com.peldato.gui.GuiButton;
import com.peldato.gui.GuiComboBox;
import com.peldato.gui.GuiLabel;
import com.peldato.gui.GuiLabelComponent;
import com.peldato.gui.GuiTextField;
import com.peldato.gui.dialog.GuiDialog;
import com.peldato.gui.event.GuiAction;
import com.peldato.gui.event.GuiActionListener;
import com.peldato.gui.layout.GuiBorderPanel;
import com.peldato.gui.layout.GuiGridBagConstraints;
import com.peldato.gui.layout.GuiGridBagPanel;
import com.peldato.gui.layout.GuiSplitPane;
import com.peldato.gui.layout.GuiTabbedPane;
import com.peldato.gui.layout.GuiVSpace;
import com.peldato.gui.model.MultiValueModel;
import com.peldato.gui.util.GuiUtilities;
import com.peldato.gui.util.swing.EWComboBox;
import com.peldato.mes.core.domain.MdaService;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDAAttribute;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDARevision;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDARootKey;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDARootKeyInfo;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDATyp;
import com.peldato.mes.gui.MesContext;
import com.peldato.mes.gui.MesKapTreePicker;
import com.peldato.mes.gui.basic.mda.MDAElementTableModel;
import com.peldato.mes.gui.basic.table.model.EasyWorksDefaultTableModel;
import com.peldato.mes.gui.basic.table.view.EasyWorksDefaultTable;
import com.peldato.mes.gui.basic.table.view.EasyWorksSumTablePanel;
import com.peldato.mes.gui.basic.templates.dialog.StandardDialog;
import com.peldato.mes.gui.suite.MesProgressBarThread;
import com.peldato.mes.gui.treemodel.data.Kapazitaet;
import com.peldato.mes.gui.treemodel.data.Linie;
import com.peldato.mes.gui.treemodel.data.MaschGruppe;
import com.peldato.mes.mda.presentation.MDAWorkFrameController;
import com.peldato.resource.DateStringFormatter;
import com.peldato.resource.ResourcePool;
import com.peldato.resource.ResourceString;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Dialog for the selection and comparison of rootkeyinfos and mdaelements or
 * the selection for one rc, with more than one mdaelements, for comparison.
 * Diese Implementierung deckt die Dialog Funktionalität für Rezepte ab.
 */

public class MDACompareRCSelectionDialog extends GuiDialog
        implements
            GuiActionListener,
            ListSelectionListener,
            ChangeListener {

    private static final long                serialVersionUID = -1737180622240027495L;

    /**
     * Receives the chosen pair through showComparePanel, and its size sets the dialog's size in
     * init, so it must be non-null before init runs.
     */
    private MDAMainTabbedPanel               parent           = null;
    /**
     * The revision every comparison is made against. init reads its name, version and validity
     * dates, so it must be non-null, and doAction passes it as the first argument of
     * showComparePanel.
     */
    private MDARevision                      master           = null;

    /**
     * Content of the first tab: the type selection and option panels above the header table.
     */
    private GuiBorderPanel                   pnNorth          = null;
    private GuiGridBagPanel                  pnTypSelection   = null;

    /**
     * Filter fields shown only when the type combo holds code 102.
     */
    private GuiGridBagPanel                  pnWdup           = null;
    /**
     * Article, version and capacity fields shown for type codes 100, 104, 105, 106, 108 and 123.
     * calculateAttributs uses its visibility to decide whether the capacity picker and article
     * number count.
     */
    private GuiGridBagPanel                  pnKapArtikel     = null;

    private GuiGridBagPanel                  pnBtn            = null;
    private GuiGridBagPanel                  pnKap            = null;

    /**
     * Search criteria read by calculateAttributs. Most text fields that are empty when a query is
     * built get "*" written back into them.
     */
    private GuiTextField                     txt_WdupNr       = null;
    private GuiTextField                     txt_WdupBez      = null;

    private GuiTextField                     txt_AsNr         = null;
    private GuiTextField                     txt_AsBez        = null;
    private GuiTextField                     txt_AsAvo        = null;
    private GuiTextField                     txt_Artikel      = null;
    private GuiTextField                     txt_ArtBez       = null;
    /**
     * Starts read-only. enablePanels makes it editable for some type codes, and calculateAttributs
     * sends -1 whenever it is not editable.
     */
    private GuiTextField                     txt_StkVers      = null;

    private GuiTextField                     txt_FartVers     = null;
    private GuiTextField                     txt_stk_host     = null;
    private GuiTextField                     txt_name         = null;

    private GuiLabelComponent                lbl_WdupNr       = null;
    private GuiLabelComponent                lbl_WdupBez      = null;

    private GuiLabelComponent                lbl_AsNr         = null;
    private GuiLabelComponent                lbl_AsBez        = null;
    private GuiLabelComponent                lbl_AsAvo        = null;
    private GuiLabelComponent                lbl_Artikel      = null;
    private GuiLabelComponent                lbl_ArtBez       = null;
    private GuiLabelComponent                lbl_StkVers      = null;

    private GuiLabelComponent                lbl_FartVers     = null;
    private GuiLabelComponent                lbl_stk_host     = null;
    private GuiLabelComponent                lbl_name         = null;

    /**
     * Its SELECTION_ACTION calls enablePanels. Its selected index also matters in
     * calculateAttributs: index 0 sends no request type and sends group ids of -1 instead of 0.
     */
    private GuiComboBox                      cbo_EWTyp        = null;
    /**
     * Fires LOAD_ACTION, which doAction routes to the no-argument loadData.
     */
    private GuiButton                        btn_load         = null;
    /**
     * Stays disabled until valueChanged sees a selected row in the lower element table.
     */
    private GuiButton                        btn_compare      = null;
    private GuiButton                        btn_close        = null;
    /**
     * Split pane with the tabs on top and the element table below. stateChanged moves its divider
     * when the tab changes.
     */
    private GuiSplitPane                     sp_mitte         = null;
    /**
     * Fires SELECT_ACTION, which doAction routes to loadElements for the second tab.
     */
    private GuiButton                        btn_load_elements = null;

    private GuiTabbedPane                    tabbedPane       = null;

    /**
     * Model of the header table. loadData replaces its rows with the root key infos returned by
     * the service.
     */
    private MDAHeaderTableModel              headerTableModel = null;
    /**
     * Model of the lower table, shared by both tabs. It is only written through showLower.
     */
    private MDAElementTableModel             elementTableModel = null;

    private EasyWorksSumTablePanel           headerTable      = null;
    private EasyWorksSumTablePanel           elementTable     = null;
    private GuiGridBagPanel                  selectionPanel   = null;
    /**
     * Element type filter for the name search. loadElements sends the typ of its selected item.
     */
    private EWComboBox                       cbo_filter       = new EWComboBox(
                                                                      false                             );
    private MDAWorkFrameController           contentController = null;

    /**
     * Cached type list. It stays null until the first fillEwTypListBox call, which makes later
     * calls no-ops.
     */
    private List<MDATyp>                     ewTypListRecipe;

    /**
     * Capacity tree picker. calculateAttributs maps its single selected node to a capacity,
     * machine group or line id.
     */
    private MesKapTreePicker                 cbo_KapTree      = null;
    private GuiLabel                         lbl_KapTree      = null;
    private GuiGridBagPanel                  optionPanel      = null;

    /**
     * Fields are assigned before init because init reads parent and master while building the
     * layout.
     */
    public MDACompareRCSelectionDialog(
            MDAWorkFrameController contentController,
            MDAMainTabbedPanel parent,
            MDARevision master) {
        // The application frame from MesContext becomes the owner of the dialog.
        super(MesContext.instance().getFrame());

        this.contentController = contentController;
        this.parent = parent;
        this.master = master;

        init();
    }

    /**
     * Builds the whole layout. The master panel goes north, the split pane goes in the center with
     * tabs above the element table, and the button row goes south. Listeners are wired here, so no
     * data is loaded until the user acts.
     */
    private void init() {
        // The dialog is 100 pixels larger than the parent in each direction, so an 800 by 600
        // parent gives a 900 by 700 dialog.
        setSize(new Dimension(
                parent.getWidth() + 100,
                parent.getHeight() + 100));
        setTitle(ResourcePool.getInstance().getMessage(
                74539));
        // Modal, so the caller is blocked until dispose runs from the close or compare handling in
        // doAction.
        setModal(true);

        this.cbo_EWTyp = new GuiComboBox();
        // Registering this dialog for the selection action ties each type change to enablePanels.
        this.cbo_EWTyp.createAddAction(
                GuiComboBox.SELECTION_ACTION,
                this);
        // Fills the combo model once from the cached recipe type list.
        fillEwTypListBox();

        GuiLabelComponent ewTypComp = new GuiLabelComponent(
                70415,
                this.cbo_EWTyp);
        ewTypComp.setMinimumSize(new Dimension(
                80,
                21));
        ewTypComp.setPreferredSize(new Dimension(
                100,
                21));
        this.btn_load = new GuiButton(
                GuiButton.LOAD_ACTION);

        this.btn_load.addGuiActionListener(this);

        // The label and icon arguments are resource ids. The action added next is what doAction
        // dispatches on.
        this.btn_load_elements = new GuiButton(72896);
        this.btn_load_elements.setIconId(71800);
        this.btn_load_elements.addAction(new GuiAction(
                GuiButton.SELECT_ACTION));
        this.btn_load_elements.addGuiActionListener(this);

        this.btn_compare = new GuiButton(
                74396);
        // The compare button reuses OK_ACTION_ID, and doAction treats that id as the compare
        // request.
        this.btn_compare.addAction(new GuiAction(
                GuiButton.OK_ACTION_ID));
        this.btn_compare.addGuiActionListener(this);
        this.btn_compare.setMinimumSize(new Dimension(
                80,
                26));
        this.btn_compare.setPreferredSize(new Dimension(
                100,
                26));
        // Prevents a compare request before any element row has been selected.
        this.btn_compare.setEnabled(false);

        this.btn_close = new GuiButton(
                69937);
        this.btn_close.addAction(new GuiAction(
                GuiButton.CLOSE_ACTION_ID));
        this.btn_close.addGuiActionListener(this);
        this.btn_close.setMinimumSize(new Dimension(
                80,
                26));
        this.btn_close.setPreferredSize(new Dimension(
                100,
                26));

        this.pnTypSelection = new GuiGridBagPanel(
                3);
        this.pnTypSelection.setBorder(BorderFactory.createRaisedBevelBorder());

        this.pnTypSelection.add(ewTypComp, pnTypSelection.fill(GridBagConstraints.HORIZONTAL));
        this.pnTypSelection.add(btn_load);
        // This filler takes the spare horizontal space, so the type combo and load button keep
        // their preferred widths.
        this.pnTypSelection.add(new GuiVSpace(), pnTypSelection.weight(1.0, 0.0));

        this.txt_WdupNr = new GuiTextField();
        this.lbl_WdupNr = new GuiLabelComponent(
                70446, 
                this.txt_WdupNr);

        this.txt_WdupBez = new GuiTextField();
        this.lbl_WdupBez = new GuiLabelComponent(
                70447,
                this.txt_WdupBez);

        this.txt_AsNr = new GuiTextField();
        this.lbl_AsNr = new GuiLabelComponent(
                70443,
                this.txt_AsNr);

        this.txt_AsBez = new GuiTextField();
        this.lbl_AsBez = new GuiLabelComponent(
                70441,
                this.txt_AsBez);

        this.txt_AsAvo = new GuiTextField();
        this.lbl_AsAvo = new GuiLabelComponent(
                70442,
                this.txt_AsAvo);

        this.txt_Artikel = new GuiTextField();
        this.lbl_Artikel = new GuiLabelComponent(
                70394,
                this.txt_Artikel);

        this.txt_ArtBez = new GuiTextField();
        this.lbl_ArtBez = new GuiLabelComponent(
                70450, 
                this.txt_ArtBez);

        this.txt_StkVers = new GuiTextField();
        // The three version fields start read-only, matching the state that disableFields restores
        // on every type change.
        this.txt_StkVers.setEditable(false);
        this.lbl_StkVers = new GuiLabelComponent(
                70452,
                this.txt_StkVers);

        this.txt_FartVers = new GuiTextField();
        this.txt_FartVers.setEditable(false);
        this.lbl_FartVers = new GuiLabelComponent(
                70453,
                this.txt_FartVers);

        this.txt_stk_host = new GuiTextField();
        this.txt_stk_host.setEditable(false);
        this.lbl_stk_host = new GuiLabelComponent(
                70414,
                this.txt_stk_host);

        this.txt_name = new GuiTextField();
        this.lbl_name = new GuiLabelComponent(
                58525,
                this.txt_name);

        // 	add filterListbox for object Type
        this.cbo_filter.setMinimumSize(new Dimension(
                100,
                21));
        this.cbo_filter.setPreferredSize(new Dimension(
                100,
                21));
        this.cbo_filter.setName("cbo_filter");
        // Entries come from MDATyp.getMdaElementFilter. Index 0 is preselected so that
        // loadElements finds a selected item, provided the list is not empty.
        List<MDATyp> mdaFilter = MDATyp.getMdaElementFilter();
        for (Iterator<MDATyp> iter = mdaFilter.iterator(); iter.hasNext();) {
            this.cbo_filter.addItem(iter.next());
        }
        this.cbo_filter.setSelectedIndex(0);

        // named Panel
        this.selectionPanel = new GuiGridBagPanel(
                4);
        selectionPanel.add(this.lbl_name, selectionPanel.fill(GridBagConstraints.BOTH));
        selectionPanel.add(this.cbo_filter, selectionPanel.fill(GridBagConstraints.BOTH));
        selectionPanel.add(btn_load_elements, selectionPanel.fill(GridBagConstraints.BOTH));
        selectionPanel.add(new GuiVSpace(), selectionPanel.weight(1.0, 0.0));
        // A vertical-weight filler that keeps the row at the top of the tab instead of centering
        // it.
        selectionPanel.add(new GuiVSpace(), selectionPanel.weight(0.0, 1.0));

        this.pnKapArtikel = new GuiGridBagPanel(
                4);
        // Each next() call yields constraints for the following cell, and span(2, 1) lets the
        // labelled field cover two columns.
        GuiGridBagConstraints next = this.pnKapArtikel.next();
        next.span(2, 1);
        pnKapArtikel.add(this.lbl_Artikel, next);
        pnKapArtikel.add(this.lbl_ArtBez, pnKapArtikel.fill(GridBagConstraints.BOTH));
        pnKapArtikel.add(new GuiVSpace(), pnKapArtikel.weight(1.0, 0.0));

        next = pnKapArtikel.next();
        next.span(2, 1);
        pnKapArtikel.add(this.lbl_StkVers, next);
        pnKapArtikel.add(this.lbl_FartVers, pnKapArtikel.fill(GridBagConstraints.BOTH));
        pnKapArtikel.add(new GuiVSpace(), pnKapArtikel.weight(1.0, 0.0));

        next = this.pnKapArtikel.next();
        next.span(2, 1);
        pnKapArtikel.add(this.lbl_stk_host, next);
        // Ends the row so that the capacity panel added below starts on a fresh line.
        pnKapArtikel.newline();

        this.cbo_KapTree = new MesKapTreePicker(
                "");
        this.cbo_KapTree.setName("cbo_KapTree");

        this.lbl_KapTree = new GuiLabel(
                70416);
        this.pnKap = new GuiGridBagPanel(
                2);
        this.pnKap.add(this.lbl_KapTree);
        this.pnKap.add(this.cbo_KapTree, pnKap.weight(1.0, 0.0));

        // get place in the pnKapArtikel
        next = this.pnKapArtikel.next();
        // The capacity panel spans three columns with zero insets so it lines up with the labelled
        // fields above it.
        next.span(3, 1);
        next.insets = new Insets(
                0,
                0,
                0,
                0);
        this.pnKapArtikel.add(pnKap, next);

        // Hidden until enablePanels sees one of its type codes.
        this.pnKapArtikel.setVisible(false);
        // ------------- Master Part ----------------------------//
        GuiGridBagPanel masterPanel = new GuiGridBagPanel(
                4);
        masterPanel.setBorder(BorderFactory.createTitledBorder(ResourcePool.getInstance()
                .getMessage(77380)));

        GuiTextField nameTf = new GuiTextField();
        nameTf.setEditable(false);
        nameTf.setText(master.getName());
        GuiTextField versionTf = new GuiTextField();
        versionTf.setEditable(false);
        // The version is shown as major dot minor, so a major of 3 and a minor of 7 display as
        // "3.7".
        versionTf.setText(master.getVersMajor() + "." + master.getVersMinor());
        GuiTextField versionNameTf = new GuiTextField();
        versionNameTf.setEditable(false);
        versionNameTf.setText(master.getVersName());

        GuiTextField validFromTf = new GuiTextField();
        validFromTf.setEditable(false);
        // Both validity dates use the shared globalDateTimeFormat, so they match date display
        // elsewhere in the client.
        validFromTf.setText(DateStringFormatter.globalDateTimeFormat.format(master
                .getAnlauf()));
        GuiTextField validToTf = new GuiTextField();
        validToTf.setEditable(false);
        validToTf.setText(DateStringFormatter.globalDateTimeFormat.format(master
                .getAuslauf()));

        masterPanel.add(new GuiLabelComponent(
                70216,
                nameTf));
        masterPanel.add(new GuiLabelComponent(
                70263,
                versionTf));
        masterPanel.add(new GuiLabelComponent(
                70217,
                versionNameTf));
        masterPanel.add(new GuiVSpace(), masterPanel.weight(1.0, 0.0));

        masterPanel.add(new GuiLabelComponent(
                70220,
                validFromTf));
        masterPanel.add(new GuiLabelComponent(
                70221,
                validToTf));

        // The string constraints North, Center and South place the master panel, the split pane
        // and the buttons in the content pane's border layout.
        getContentPane().add(
                masterPanel,
                "North");

        // ----------------------------------------------------------------//

        this.pnWdup = new GuiGridBagPanel(
                3);
        this.pnWdup.add(this.lbl_WdupNr, this.pnWdup.fill(GridBagConstraints.BOTH));
        this.pnWdup.add(this.lbl_WdupBez, this.pnWdup.fill(GridBagConstraints.BOTH));
        this.pnWdup.add(new GuiVSpace(), this.pnWdup.weight(1.0, 0.0));

        this.pnWdup.add(this.lbl_AsNr, this.pnWdup.fill(GridBagConstraints.BOTH));
        this.pnWdup.add(this.lbl_AsBez, this.pnWdup.fill(GridBagConstraints.BOTH));
        this.pnWdup.add(this.lbl_AsAvo);
        // Hidden until enablePanels sees type code 102.
        this.pnWdup.setVisible(false);

        // A single-column stack of both option panels. enablePanels shows at most one of them at a
        // time.
        this.optionPanel = new GuiGridBagPanel(
                1);
        this.pnNorth = new GuiBorderPanel();
        this.optionPanel.add(pnWdup, optionPanel.weight(1.0, 1.0));
        this.optionPanel.add(pnKapArtikel, optionPanel.weight(1.0, 1.0));

        GuiBorderPanel panelSel = new GuiBorderPanel();
        panelSel.add(
                this.pnTypSelection,
                "North");
        panelSel.add(
                this.optionPanel,
                "Center");

        this.headerTableModel = new MDAHeaderTableModel(
                false);

        this.headerTable = new EasyWorksSumTablePanel(
                this.headerTableModel);
        // Single selection means loadMdaElementsForHeaderList normally gets at most one row,
        // though it loops over whatever array it receives.
        this.headerTable.masterTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Every selection change in the header table reloads the lower table, including the
        // programmatic selection made in loadData.
        this.headerTable.masterTable.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {

                    @Override
                    public void valueChanged(ListSelectionEvent e) {

                        loadMdaElementsForHeaderList();
                    }
                });

        this.pnNorth.add(panelSel, "North");
        this.pnNorth.add(this.headerTable, "Center");

        this.tabbedPane = new GuiTabbedPane();
        // Tab changes reach stateChanged, which moves the split divider.
        this.tabbedPane.addChangeListener(this);
        this.tabbedPane.addTab(
                new ResourceString(
                        77378),
                this.pnNorth);
        this.tabbedPane.addTab(
                new ResourceString(77379),
                this.selectionPanel);

        // The model starts with null data until the first load calls showLower.
        this.elementTableModel = new MDAElementTableModel(null);
        this.elementTable = new EasyWorksSumTablePanel(
                (EasyWorksDefaultTableModel) this.elementTableModel);
        this.elementTable.masterTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Here the dialog itself is the listener, so valueChanged toggles the compare button on
        // element row changes.
        this.elementTable.masterTable.getSelectionModel().addListSelectionListener(this);

        this.sp_mitte = new GuiSplitPane();
        this.sp_mitte.setBorder(new EtchedBorder(
                EtchedBorder.LOWERED));
        this.sp_mitte.setTopComponent(this.tabbedPane);
        this.sp_mitte.setBottomComponent(this.elementTable);
        this.sp_mitte.setDividerVisible(true);
        // Even split for the first tab. stateChanged switches between 0.5 and 0.2.
        this.sp_mitte.setDividerLocation(0.5);

        getContentPane().add(
                this.sp_mitte,
                "Center");

        this.pnBtn = new GuiGridBagPanel(
                2);

        // Two-column button row with close anchored west and compare anchored east, both kept at
        // their preferred size.
        next = this.pnBtn.next();
        next.anchor = GridBagConstraints.WEST;
        next.fill = GridBagConstraints.NONE;
        this.pnBtn.add(
                this.btn_close,
                next);
        next = this.pnBtn.next();
        next.anchor = GridBagConstraints.EAST;
        next.fill = GridBagConstraints.NONE;
        this.pnBtn.add(this.btn_compare,
                next);

        getContentPane().add(
                this.pnBtn,
                "South");
    }//end init

    /**
     * Copies the recipe type list into an array for MultiValueModel and installs it as the combo
     * model. The null check on the cache makes any later call change nothing.
     */
    private void fillEwTypListBox() {
        // lazy loading of the EWTyp list
        if (this.ewTypListRecipe == null) {
            this.ewTypListRecipe = MDATyp.getEwTypsForRecipe();

            MDATyp[] array = new MDATyp[this.ewTypListRecipe.size()];
            for (int i = 0; i < this.ewTypListRecipe.size(); i++) {
                array[i] = this.ewTypListRecipe.get(i);
            }

            MultiValueModel<MDATyp> mvm = new MultiValueModel<MDATyp>(
                    array);
            this.cbo_EWTyp.setModel(mvm);
        }
    }//end fillEwTypListBox

    /**
     * Shows the option panel that fits the selected type code and unlocks version fields.
     * disableFields runs first so editability from the previously selected type does not carry
     * over.
     */
    private void enablePanels() {
        MDATyp selEwTypObject = (MDATyp) this.cbo_EWTyp.getSelectedValue();
        // Assumes the combo has a selected MDATyp, since getTyp is called on it directly.
        int selEwTyp = selEwTypObject.getTyp();

        disableFields();
        // Example: code 105 shows the article panel and makes the two version fields editable
        // while the host field stays read-only. Code 108 unlocks only the host field, and code 100
        // unlocks none.
        switch (selEwTyp) {
            case 100 :
            case 104 :
            case 105 :
            case 106 :
            case 108 :
            case 123 :
                this.pnKapArtikel.setVisible(true);
                this.pnWdup.setVisible(false);
                if (selEwTyp == 104) {
                    this.txt_StkVers.setEditable(true);
                } else if (selEwTyp == 108) {
                    this.txt_stk_host.setEditable(true);
                }
                if (selEwTyp == 105 || selEwTyp == 123) {
                    this.txt_FartVers.setEditable(true);
                    this.txt_StkVers.setEditable(true);
                }
                break;
            case 102 :
                this.pnKapArtikel.setVisible(false);
                this.pnWdup.setVisible(true);
                break;
            // Any other code hides both panels. calculateAttributs then skips the picker and
            // article number, because both depend on panel visibility.
            default :
                this.pnWdup.setVisible(false);
                this.pnKapArtikel.setVisible(false);
                break;
        }
    }//end enable panels

    /**
     * Restores the read-only state of the three version fields. calculateAttributs sends -1 for
     * the two numeric ones while they are read-only.
     */
    private void disableFields() {
        this.txt_StkVers.setEditable(false);
        this.txt_FartVers.setEditable(false);
        this.txt_stk_host.setEditable(false);
    }//end disable fields

    /**
     * Runs the header search for the first tab. It builds the query in calculateAttributs,
     * replaces the header rows and clears the lower table. When there are results, it later
     * selects the first row and loads its elements. Any exception is shown in an error dialog.
     */
    private void loadData() {
        try {
            MdaService mdaService = ServiceLocator.getService(MdaService.class);

            List<MDARootKeyInfo> mdaRootKeyInfos = mdaService.mdaGetRootKeyByRootKeyInfo(
                    MesContext.instance().getSessionContext(),
                    calculateAttributs());
            ((MDAHeaderTableModel) this.headerTable.masterTable.getRealModel())
                    .setValues(mdaRootKeyInfos);
            // Clears elements left over from the previous search, so the lower table never shows
            // rows from a header that is no longer listed.
            showLower(null);


            // On an empty result nothing is selected, and the lower table stays cleared.
            if (!mdaRootKeyInfos.isEmpty()) {
                final EasyWorksDefaultTable tb = this.headerTable.masterTable;
                // Deferred with GuiUtilities.invokeLater, so selecting row 0 happens after the
                // current action handling has finished. That selection change also notifies the
                // header table's listener.
                Runnable thread = new Runnable() {

                    @Override
                    public void run() {
                        tb.setRowSelected(0);
                        loadMdaElementsForHeaderList();
                    }
                };
                GuiUtilities.invokeLater(thread);
            }
        } catch (Exception ex) {
            StandardDialog.showErrorMessage(ex);
        }
    }

    /**
     * Builds the root key query from the dialog state. It sets the plant id from MesContext, group
     * ids from the picker or the type index, and text filters. It also writes "*" back into empty
     * text fields it reads (other than the order-number field), so the user sees the wildcard that
     * was sent. The request MDA type is fixed at 2.
     */
    private MDARootKeyInfo calculateAttributs() {

        MDARootKeyInfo attrib = new MDARootKeyInfo();
        //  werk
        attrib.setParent(new MDARootKey());
        attrib.getParent().setWerkId(
                MesContext.instance().getWerkId());

        // The picker only counts while it is editable and the article panel is visible. Otherwise
        // the ids depend on the type index.
        if (this.cbo_KapTree.isEditable()
                && this.pnKapArtikel.isVisible()) {
            // Exactly one node must be selected. No selection or several nodes set all three group
            // ids to -1.
            if ((this.cbo_KapTree.getSelectedObjects() != null)
                    && (this.cbo_KapTree.getSelectedObjects().length == 1)) {
                Object node = this.cbo_KapTree.getSelectedObjects()[0];
                if (node instanceof DefaultMutableTreeNode) {
                    Object value = ((DefaultMutableTreeNode) node).getUserObject();
                    // Only the id matching the node's user object type is set. The other two keep
                    // whatever value MDARootKey starts with.
                    if (value instanceof Kapazitaet) {
                        attrib.getParent().setKapId(
                                ((Kapazitaet) value).kapId);
                        attrib.setKapNr(((Kapazitaet) value).kapNr);
                        attrib.setKapBez(((Kapazitaet) value).kapBez);
                    } else if (value instanceof MaschGruppe) {
                        attrib.getParent().setMaGrpId(
                                ((MaschGruppe) value).maGrpId);
                        attrib.setMaGrpNr(((MaschGruppe) value).maGrpNr);
                        attrib.setMaGrpBez(((MaschGruppe) value).maGrpBez);
                    } else if (value instanceof Linie) {
                        attrib.getParent().setLineId(
                                ((Linie) value).linieId);
                        attrib.setLineNr(((Linie) value).linieNr);
                        attrib.setLineBez(((Linie) value).linieBez);
                    } else {
                        attrib.getParent().setKapId(-1);
                        attrib.getParent().setLineId(-1);
                        attrib.getParent().setMaGrpId(-1);
                    }

                }
            } else {
                attrib.getParent().setKapId(-1);
                attrib.getParent().setLineId(-1);
                attrib.getParent().setMaGrpId(-1);
            }
        } else if (this.cbo_EWTyp.getSelectedIndex() > 0) {
            attrib.getParent().setKapId(0);
            attrib.getParent().setLineId(0);
            attrib.getParent().setMaGrpId(0);
        } else {
            attrib.getParent().setKapId(-1);
            attrib.getParent().setLineId(-1);
            attrib.getParent().setMaGrpId(-1);
        }

        // Unlike the other text filters, the article number also requires the article panel to be
        // visible.
        if (this.txt_Artikel.isEditable()
                && this.pnKapArtikel.isVisible()) {
            if (this.txt_Artikel.getText().length() == 0) {
                this.txt_Artikel.setText("*");
            }
            attrib.setArtNr(this.txt_Artikel.getText());
        }

        if (this.txt_ArtBez.isEditable()) {
            if (this.txt_ArtBez.getText().length() == 0) {
                this.txt_ArtBez.setText("*");
            }
            attrib.setArtBez(this.txt_ArtBez.getText());
        }

        if (this.txt_WdupNr.isEditable()) {
            if (this.txt_WdupNr.getText().length() == 0) {
                this.txt_WdupNr.setText("*");
            }
            attrib.setArtWdupNr(this.txt_WdupNr.getText());
        }

        if (this.txt_WdupBez.isEditable()) {
            if (this.txt_WdupBez.getText().length() == 0) {
                this.txt_WdupBez.setText("*");
            }
            attrib.setArtWdupBez(this.txt_WdupBez.getText());
        }

        // Only whole numbers pass, and they are normalised by parseInt, so "007" is sent as "7".
        // Empty or non-numeric text, including text with spaces, clears both the attribute and the
        // field, and is never turned into "*".
        if (this.txt_AsNr.isEditable()) {
            // check for chars in value, only for ints are acceptable
            try {
                attrib.setAsNr("" + Integer
                        .parseInt(this.txt_AsNr.getText()));
            } catch (Exception exe) {

                attrib.setAsNr("");
                this.txt_AsNr.setText("");
            }
        }

        if (this.txt_AsBez.isEditable()) {
            if (this.txt_AsBez.getText().length() == 0) {
                this.txt_AsBez.setText("*");
            }
            attrib.setAsBez(this.txt_AsBez.getText());
        }

        if (this.txt_AsAvo.isEditable()) {
            if (this.txt_AsAvo.getText().length() == 0) {
                this.txt_AsAvo.setText("*");
            }
            attrib.setAsAvo(this.txt_AsAvo.getText());
        }

        // An empty field becomes "*", which is sent as -1, while "12" is sent as 12. Text that
        // does not parse, such as "1a", leaves stkVers unset on the parent.
        if (this.txt_StkVers.isEditable()) {
            if (this.txt_StkVers.getText().length() == 0) {
                this.txt_StkVers.setText("*");
            }

            if (this.txt_StkVers.getText().equals("*")) {
                attrib.getParent().setStkVers(-1);
            } else {
                try {
                    attrib.getParent().setStkVers(
                            Integer.parseInt(this.txt_StkVers.getText().trim()));
                } catch (Exception e) {
                }
            }
        } else {
            // Read-only means the field is not part of the current type, and -1 is sent.
            attrib.getParent().setStkVers(-1);
        }

        // Same rules as the version field above: "*" or empty gives -1, a number is parsed after
        // trimming, and unparseable text sets nothing.
        if (this.txt_FartVers.isEditable()) {

            if (this.txt_FartVers.getText().length() == 0) {
                this.txt_FartVers.setText("*");
            }

            if (this.txt_FartVers.getText().equals("*")) {
                attrib.getParent().setFart(
                        -1);
            } else {
                try {
                    attrib.getParent().setFart(
                            Integer.parseInt(this.txt_FartVers.getText().trim()));
                } catch (Exception e) {
                }
            }
        } else {
            attrib.getParent().setFart(
                    -1);
        }

        // The host value is written to both the info and its parent root key.
        if (this.txt_stk_host.isEditable()) {
            if (this.txt_stk_host.getText().length() == 0) {
                this.txt_stk_host.setText("*");
            }
            attrib.setStkHost(this.txt_stk_host.getText());
            attrib.getParent().setStkHost(this.txt_stk_host.getText());
        }

        // advice
        attrib.getParent().setArtgrpId(
                0L);
        attrib.getParent().setAdviceId(
                0L);
        attrib.setAdvice("");

        // EWTyp		
        if (this.cbo_EWTyp.isEnabled()) {
            if (this.cbo_EWTyp.getSelectedIndex() > 0) {
                MDATyp selectetEwTyp = (MDATyp) this.cbo_EWTyp.getSelectedValue();
                attrib.setRequestEwTyp(selectetEwTyp.getTyp());
            }
        }

        // MDATyp to load			
        attrib.setRequestMDATyp(2);

        return attrib;
    }//end calculate attributs


    /**
     * Turns the header selection into the lower table's contents. No selection clears the table.
     * Records whose parent reports an element count of 0 are dropped, so selecting only such a row
     * clears the table too, because the overloaded loadData returns null for an empty input.
     */
    private void loadMdaElementsForHeaderList() {
        int[] rows = this.headerTable.masterTable.getSelectedRowsSorted();
        if ((rows == null) || (rows.length == 0)) {
            showLower(null);
            return;
        }

        // Rows are looked up in the header model by the sorted selected indexes, and each kept
        // record becomes a loader for loadData.
        List<MDARootKeyInfo> mdaRootKeyInfos = new ArrayList<MDARootKeyInfo>();
        for (int i = 0; i < rows.length; i++) {
            MDARootKeyInfo element = ((MDAHeaderTableModel) this.headerTable.masterTable.getRealModel())
                    .getRecord(rows[i]);
            if (element.getParent().getMdaElementCount() > 0) {
                mdaRootKeyInfos.add(element);
            }
        }

        List<MDARevision> data = loadData(mdaRootKeyInfos);
        showLower(data);
    }//end loadMdaElementsForHeaderList

    /**
     * Searches bound elements by the name text and the selected filter type inside a
     * MesProgressBarThread job, which hands the result to showLower on the event thread. The
     * element type attribute is always 2 and the group ids are always empty.
     */
    private void loadElements() {
        MesProgressBarThread thread = new MesProgressBarThread(
                70389) {
            protected void runJob() {
                try {
                    List<MDARevision> mdaRevisions;
                    // The raw map carries the element type and plant id as query attributes, and
                    // its values mix an Integer with the plant id.
                    Map typeMap = new HashMap();
                    typeMap.put(
                            MDAAttribute.ATTR_ELEMENT_TYP,
                            2);
                    typeMap.put(
                            MDAAttribute.ATTR_WERK_ID,
                            MesContext.instance().getWerkId());
                    String name = "";
                    // A null name text is sent as an empty string.
                    if (txt_name.getText() != null) {
                        name = txt_name
                                .getText();
                    }
                    String groupIds = "";
                    // load
                    MdaService mdaService = ServiceLocator.getService(MdaService.class);
                    mdaRevisions = mdaService
                            .mdaFindBoundMDAElements(
                                    MesContext.instance().getSessionContext(),
                                    typeMap,
                                    ((MDATyp) cbo_filter.getSelectedItem()).getTyp(),
                                    name, groupIds);
                    // The result is handed back through GuiUtilities.invokeLater, so the table
                    // update runs outside the progress job.
                    GuiUtilities.invokeLater(() -> showLower(mdaRevisions));

                } catch (Exception ex) {
                    StandardDialog.showErrorMessage(ex);
                    // On failure the lower table is cleared, so it never shows results from an
                    // earlier search.
                    GuiUtilities.invokeLater(() -> showLower(null));
                }
            }
        };
        // start returns at once, and the table is filled later when the job finishes.
        thread.start();
    }//end loadElements

    /**
     * Queries the elements of each root key info and concatenates the non-empty results in input
     * order. It returns null rather than an empty list when nothing is found, and also after
     * showing an error dialog on any exception.
     */
    private List<MDARevision> loadData(List loaderList) {
        try {
            ArrayList<MDARevision> mdaRevisions = new ArrayList<MDARevision>();

            MDARootKeyInfo loader;
            // The raw List is cast element by element, so any element that is not an
            // MDARootKeyInfo fails the cast and ends in the catch.
            for (Iterator iter = loaderList.iterator(); iter.hasNext();) {
                loader = (MDARootKeyInfo) iter.next();

                MdaService mdaService = ServiceLocator.getService(MdaService.class);
                List mdaElements = mdaService
                        .mdaFindElementByRootKeyInfo(
                                MesContext.instance().getSessionContext(),
                                loader);

                // Null or empty service results are skipped, so one empty loader does not stop the
                // others from contributing.
                if ((mdaElements != null) && (mdaElements.size() > 0)) {
                    mdaRevisions.addAll(mdaElements);
                }
            }
            if (mdaRevisions.size() == 0) {
                return null;
            }
            return mdaRevisions;
        } catch (Exception ex) {
            StandardDialog.showErrorMessage(ex);
            return null;
        }
    }

    /**
     * The only place where the lower table's data is replaced. The header path, the name search
     * and the error paths all pass through it.
     */
    private void showLower(List<MDARevision> data) {
        this.elementTableModel.setData(data);
    }

    // ###########################################################
    // Event- Methods
    // ###########################################################    

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.peldato.gui.event.GuiActionListener#doAction(com.peldato.gui.event.GuiAction)
     */
    @Override
    public void doAction(GuiAction action) {

        // The checks are independent ifs that compare the action to each known constant. The combo
        // selection triggers enablePanels, and the three buttons trigger loading, element search
        // and closing.
        if (action.equals(GuiComboBox.SELECTION_ACTION)) {
            enablePanels();
        }
        if (action.equals(GuiButton.LOAD_ACTION)) {
            loadData();
        }
        if (action.equals(GuiButton.SELECT_ACTION)) {
            loadElements();
        }
        if (action.equals(GuiButton.CLOSE_ACTION_ID)) {
            dispose();

        }
        // Compare disposes the dialog first, then reads the selected lower row. With a row of 0 or
        // more, the parent gets the master first and the chosen revision second. With no selection
        // the dialog just closes.
        if (action.equals(GuiButton.OK_ACTION_ID)) {
            dispose();
            int row = elementTable.getSelectedRowSorted();
            if (row >= 0) {
                MDARevision compare = this.elementTableModel.getRecord(row);
                this.parent.showComparePanel(
                        this.master,
                        compare);
            }
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event
     * .ListSelectionEvent)
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        // The compare button is enabled exactly when the element table has a selected row. A
        // returned row of -1 disables it.
        int selRow = this.elementTable.masterTable.getSelectedRowSorted();
        this.btn_compare.setEnabled(selRow >= 0);
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // The tabbed pane gets this listener before sp_mitte is created in init, so change events
        // fired while tabs are being added see null here.
        if (this.sp_mitte != null) {
            // The second tab, the name search, moves the divider to 20 percent, leaving more room
            // for the element table. The first tab restores an even split.
            if (this.tabbedPane.getSelectedIndex() == 1) {
                this.sp_mitte.setDividerLocation(0.2);
            } else {
                this.sp_mitte.setDividerLocation(0.5);
            }
        }
    }

}//EOC
