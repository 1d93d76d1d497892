/*
 * Shows two recipe revisions side by side: the top table lists the two revisions, and the bottom
 * table lists their recipe catalog entries matched by name. setData stores both revisions, fills
 * the header table and runs the comparison. The comparison loads each revision, marks each entry
 * as new, changed or removed, and records which columns differ so the cells can be drawn in red. A
 * "show all" check box filters the bottom table between only the differing rows and every row. The
 * Print and Applications toolbar actions export both tables as one HTML page.
 */
package com.peldato.easyworks.mda.client.gui;

import com.peldato.artes.ihas.ServiceLocator;
import com.peldato.gui.GuiCheckBox;
import com.peldato.gui.event.GuiAction;
import com.peldato.gui.export.HtmlContainer;
import com.peldato.gui.layout.GuiBorderPanel;
import com.peldato.gui.layout.GuiPanel;
import com.peldato.gui.layout.GuiSplitPane;
import com.peldato.gui.util.ColorValue;
import com.peldato.gui.util.table.TableHtmlTransformer;
import com.peldato.mes.core.domain.MdaService;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDARecipe;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDARevision;
import com.peldato.mes.core.domain.mig.dataobjects.mda.recipe.RcCatalog;
import com.peldato.mes.core.domain.mig.dataobjects.mda.recipe.RcData;
import com.peldato.mes.gui.MesContext;
import com.peldato.mes.gui.basic.mda.MDAElementTableModel;
import com.peldato.mes.gui.basic.mda.recipe.RcRecipeModel;
import com.peldato.mes.gui.basic.table.view.EasyWorksSumTablePanel;
import com.peldato.mes.gui.basic.templates.dialog.StandardDialog;
import com.peldato.mes.gui.suite.MesToolBarAction;
import com.peldato.mes.gui.suite.MesToolBarListener;
import com.peldato.mes.util.container.DataContainer;
import com.peldato.resource.ResourcePool;
import com.peldato.util.container.BackupList;

import java.awt.BorderLayout;
import java.awt.Color;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The header table sits in the top half of the split; the bottom half holds the check box above
 * the comparison table.
 */
public class MDAComparePanel extends GuiSplitPane {

    private static final long serialVersionUID = 7123778283232445082L;
    /**
     * The panels and models are created once in init and reused for every setData call.
     */
    private EasyWorksSumTablePanel headerTablePanel = null;
    private MDACompareElementTableModel headerTablemodel = null;
    private EasyWorksSumTablePanel dataTablePanel = null;
    private RcRecipeCompareTableModel dataTablemodel = null;
    private MDARevision master = null;
    private MDARevision compare = null;
    private GuiCheckBox cbShowAll = null;
    private ArrayList<DataContainer> types;
    /**
     * Fills the first revision's header row and the status cell of its recipe rows; orange plays
     * the same part for the second revision.
     */
    private static final Color MASTER_BG_COLOR = new Color(210, 255, 210);
    private static final Color COMPARE_BG_COLOR = Color.ORANGE;
    /**
     * These status labels are looked up once, when the class is loaded, and shared by every panel.
     */
    private static final String NEW_TXT = ResourcePool.getInstance().getMessage(77381);
    private static final String CHANGED_TXT = ResourcePool.getInstance().getMessage(70074);
    private static final String REMOVED_TXT = ResourcePool.getInstance().getMessage(77382);
    /**
     * These values say whether a comparison row was built from the master recipe or from the
     * compare recipe; RcRecipeCompareTableModel picks the status colour from this mode.
     */
    private static final int MODE_MASTER = 0;
    private static final int MODE_COMPARE = 1;

    public MDAComparePanel() {
        super();
        init();
    }

    /**
     * The models must exist before their panels, because each EasyWorksSumTablePanel is built
     * around its model.
     */
    private void init() {
        initLists();

        headerTablemodel = new MDACompareElementTableModel(null);
        headerTablePanel = new EasyWorksSumTablePanel(headerTablemodel);
        dataTablemodel = new RcRecipeCompareTableModel();
        dataTablePanel = new EasyWorksSumTablePanel(dataTablemodel);

        // This panel listens to the check box itself, so toggling it runs doAction below.
        cbShowAll = new GuiCheckBox(77414);
        cbShowAll.addGuiActionListener(this);
        cbShowAll.addAction(new GuiAction(GuiCheckBox.SELECT_ACTION));

        GuiPanel pnl = new GuiPanel();
        pnl.add(cbShowAll);

        GuiBorderPanel pnlSouth = new GuiBorderPanel();
        pnlSouth.add(pnl, BorderLayout.NORTH);
        pnlSouth.add(dataTablePanel, BorderLayout.CENTER);

        // The divider starts at half height, giving the header table and the comparison table
        // equal space.
        setDividerVisible(true);
        setDividerLocation(0.5);
        setTopComponent(headerTablePanel);
        setBottomComponent(pnlSouth);
    }

    /**
     * When the check box changes, the model is given back its own row list. That reruns filterData
     * against the new check box state without comparing the recipes again.
     */
    @Override
    public void doAction(GuiAction action) {
        if (action.getActionId() == GuiCheckBox.SELECT_ACTION) {
            dataTablemodel.setData(dataTablemodel.getData());
        }
    }

    private void initLists() {
        types = new ArrayList<DataContainer>();
        types.add(new DataContainer(Character.valueOf('V'), 69894));
        types.add(new DataContainer(Character.valueOf('R'), 69893));
        types.add(new DataContainer(Character.valueOf('B'), 69895));
        types.add(new DataContainer(Character.valueOf('D'), 69899));
    }

    /**
     * Either revision may be null. The header table still shows the list, but showComparedData
     * does nothing, so the comparison table keeps whatever rows it had before.
     */
    public void setData(MDARevision master, MDARevision compare) {
        // The check box is cleared first, so a new comparison opens showing only the rows that
        // differ.
        cbShowAll.setSelected(false);
        this.master = master;
        this.compare = compare;

        List<MDARevision> data = new ArrayList<MDARevision>();
        data.add(master);
        data.add(compare);

        // The list order matters: MDACompareElementTableModel colours row 0 as master and row 1 as
        // compare.
        headerTablemodel.setData(data);
        showComparedData();
    }

    /**
     * Builds one row per master entry and one per compare entry, matched by catalog name. Master
     * rows start hidden. A pair stays hidden unless compareData finds a difference. A master entry
     * with no match becomes a visible "removed" row, and an unmatched compare entry becomes a
     * visible "new" row. Rows follow HashMap iteration order, not the order of the recipe lists.
     */
    private void showComparedData() {
        if (master != null && compare != null) {
            // loadElement may return null if loading failed and an error dialog has been shown;
            // the null check below then stops the comparison.
            MDARecipe m = (MDARecipe) loadElement(master);
            MDARecipe s = (MDARecipe) loadElement(compare);
            if (m == null || s == null) {
                return;
            }

            // find matching records
            List<RcCatalog> masterData = m.getData().getList();
            List<RcCatalog> compareData = s.getData().getList();
            // build master map
            HashMap<String, RcCatalog> masterMap = new HashMap<String, RcCatalog>();
            // The key is the catalog name. If a name occurs twice in one recipe, the later entry
            // replaces the earlier one and only that one is compared.
            for (int i = 0; i < masterData.size(); i++) {
                RcCatalog cat = masterData.get(i);
                masterMap.put(cat.getName(), cat);
            }

            HashMap<String, RcCatalog> compareMap = new HashMap<String, RcCatalog>();
            for (int i = 0; i < compareData.size(); i++) {
                RcCatalog cat = compareData.get(i);
                compareMap.put(cat.getName(), cat);
            }

            // compare against compareMap
            Set<String> keySet = masterMap.keySet();
            ArrayList<RcCompareData> tableData = new ArrayList<RcCompareData>();
            RcCatalog masterCat = null;
            RcCatalog compareCat = null;

            // A master row is added before its compare partner, so matched pairs sit next to each
            // other in the row list.
            Iterator<String> iter = keySet.iterator();
            while (iter.hasNext()) {
                String NAME = iter.next();
                masterCat = masterMap.get(NAME);
                RcCompareData data = new RcCompareData(masterCat, "", MODE_MASTER);
                data.setDisplayable(false);
                tableData.add(data);
                compareCat = compareMap.get(NAME);
                // Each matched name is removed from compareMap, so the map ends up holding only
                // the entries that exist just in the compare recipe.
                if (compareCat != null) {
                    RcCompareData newdata = new RcCompareData(compareCat, "", MODE_COMPARE);
                    newdata.setChangeTxt(compareData(data, newdata));
                    tableData.add(newdata);
                    compareMap.remove(NAME);
                } else {
                    // The master entry has no partner, so it is shown with the removed label
                    // whether or not "show all" is selected.
                    data.setChangeTxt(REMOVED_TXT);
                    data.setDisplayable(true);
                }
            }

            // add newly created ITEMS from compareMap
            if (compareMap.size() > 0) {
                RcCatalog cat = null;
                Set<String> set = compareMap.keySet();
                // Whatever is left in compareMap only exists in the compare revision, so these
                // rows are always marked new and displayable.
                Iterator<String> iter1 = set.iterator();
                while (iter1.hasNext()) {
                    String NAME = iter1.next();
                    cat = compareMap.get(NAME);
                    RcCompareData newdata = new RcCompareData(cat, NEW_TXT, MODE_COMPARE);
                    newdata.setDisplayable(true);
                    tableData.add(newdata);
                }
            }

            // The model keeps the full list; its filterData decides which of these rows are shown.
            dataTablemodel.setData(tableData);
        }
    }

    /**
     * Checks field by field and records each differing column on the compare row. String fields
     * are compared with equalsIgnoreCase, so a difference only in letter case does not count as a
     * change. Any difference makes both rows displayable and returns the changed label followed by
     * the compare row's stamp. If nothing differs, it returns an empty text and both rows stay
     * hidden.
     */
    private String compareData(RcCompareData master, RcCompareData compare) {

        // The label is built before any field is checked but only returned if a change is found.
        // Its form is "<changed text> - <short date, medium time>", formatted in the default
        // locale.
        String changeRet = CHANGED_TXT + " - " + dateFormat.format(compare.getStamp());
        boolean changed = false;

        // The constants passed to addChangedColumnAndValue are the column indexes that
        // getColoredValueForColumn later matches when it colours cells; for example TYP is 3 and
        // VISIBLE is 9.
        if (master.getTyp() != compare.getTyp()) {
            compare.addChangedColumnAndValue(RcRecipeCompareTableModel.TYP);
            changed = true;
        }

        if (master.getVisible() != compare.getVisible()) {
            compare.addChangedColumnAndValue(RcRecipeCompareTableModel.VISIBLE);
            changed = true;
        }
        if (!master.getNomVal().equalsIgnoreCase(compare.getNomVal())) {
            compare.addChangedColumnAndValue(RcRecipeCompareTableModel.NOMVAL);
            changed = true;
        }
        if (!master.getMinVal().equalsIgnoreCase(compare.getMinVal())) {
            compare.addChangedColumnAndValue(RcRecipeCompareTableModel.MINVAL);
            changed = true;
        }
        if (!master.getMaxVal().equalsIgnoreCase(compare.getMaxVal())) {
            compare.addChangedColumnAndValue(RcRecipeCompareTableModel.MAXVAL);
            changed = true;
        }
        if (!master.getToleranz().equalsIgnoreCase(compare.getToleranz())) {
            compare.addChangedColumnAndValue(RcRecipeCompareTableModel.TOLERANZ);
            changed = true;
        }
        if (!master.getUnit().equalsIgnoreCase(compare.getUnit())) {
            compare.addChangedColumnAndValue(RcRecipeCompareTableModel.UNIT);
            changed = true;
        }
        if (master.getMesstyp() != compare.getMesstyp()) {
            compare.addChangedColumnAndValue(RcRecipeCompareTableModel.MESSTYP);
            changed = true;
        }
        if (!master.getMinValEgOk().equalsIgnoreCase(compare.getMinValEgOk())) {
            compare.addChangedColumnAndValue(RcRecipeCompareTableModel.MINVAL_OK);
            changed = true;
        }
        if (!master.getMaxValEgOk().equalsIgnoreCase(compare.getMaxValEgOk())) {
            compare.addChangedColumnAndValue(RcRecipeCompareTableModel.MAXVAL_OK);
            changed = true;
        }
        if (!master.getMinValEgAus().equalsIgnoreCase(compare.getMinValEgAus())) {
            compare.addChangedColumnAndValue(RcRecipeCompareTableModel.MINVAL_AUS);
            changed = true;
        }
        if (!master.getMaxValEgAus().equalsIgnoreCase(compare.getMaxValEgAus())) {
            compare.addChangedColumnAndValue(RcRecipeCompareTableModel.MAXVAL_AUS);
            changed = true;
        }
        if (master.getWeighting() != compare.getWeighting()) {
            compare.addChangedColumnAndValue(RcRecipeCompareTableModel.WEIGHTING);
            changed = true;
        }
        if (master.getDistributionType() != compare.getDistributionType()) {
            compare.addChangedColumnAndValue(RcRecipeCompareTableModel.DIST_TYPE);
            changed = true;
        }
        if (master.getConfidenceInterval() != compare.getConfidenceInterval()) {
            compare.addChangedColumnAndValue(RcRecipeCompareTableModel.CONF_INTERVAL);
            changed = true;
        }
        if (master.getCleanupMode() != compare.getCleanupMode()) {
            compare.addChangedColumnAndValue(RcRecipeCompareTableModel.CLEANUP_MODE);
            changed = true;
        }

        // Both rows of a changed pair are shown, so the old and new values can be read one above
        // the other.
        if (changed) {
            master.setChangeTxt("");
            master.setDisplayable(true);
            compare.setDisplayable(true);
            return changeRet;
        }
        return "";
    }

    /**
     * Only the header model is reset, to an empty list; the comparison rows and the stored
     * revisions are left as they are.
     */
    public void clearData() {
        headerTablemodel.setData(null);
    }

    /* ******************* Print handler ******************************************* */
    @MesToolBarListener(MesToolBarAction.Print)
    public void toolbarPrint() {
        // A null application name sends toolbarPrint down the browser-export path of exportToHtml.
        exportToHtml(null);
    }

    /* ******************* Applications handler ******************************************* */
    @MesToolBarListener(MesToolBarAction.Applications)
    public void exportToHtml(String extApp) {
        // A null or empty application name means export to the browser instead of to an external
        // application.
        if (extApp == null || extApp.length() == 0) {
            exportToHtml();
            return;
        }

        // The page is built around the data table: a line break and a label come first, then the
        // header table rendered as "meta", then a second label.
        TableHtmlTransformer transformer1 = new TableHtmlTransformer(headerTablePanel.masterTable, "header", resPool.getMessage(74414));
        TableHtmlTransformer transformer2 = new TableHtmlTransformer(dataTablePanel.masterTable, "data", resPool.getMessage(74414));
        transformer2.addContent("<br>", true);
        transformer2.addContent("<b>" + resPool.getMessage(74387) + "</b>", true);
        transformer2.addContent(transformer1.toHtml("meta", null), true);
        transformer2.addContent("<b>" + resPool.getMessage(69857) + "</b>", true);
        transformer2.exportToApplication(extApp);
    }

    /**
     * Same layout as the application export. Here the header table gets an empty title, and the
     * page goes to the browser through a container named recipe_compare.html.
     */
    private void exportToHtml() {
        String title = resPool.getMessage(74414);
        TableHtmlTransformer transformer1 = new TableHtmlTransformer(headerTablePanel.masterTable, "header", "");
        TableHtmlTransformer transformer2 = new TableHtmlTransformer(dataTablePanel.masterTable, "data", title);
        HtmlContainer container = new HtmlContainer("recipe_compare.html");
        transformer2.addContent("<br>", true);
        transformer2.addContent("<b>" + resPool.getMessage(74387) + "</b>", true);
        transformer2.addContent(transformer1.toHtml("meta", null), true);
        transformer2.addContent("<b>" + resPool.getMessage(69857) + "</b>", true);
        transformer2.exportToBrowser(container);
    }

    /* ************* load element ********************** */

    private MDARevision loadElement(MDARevision elem) {
        // Any exception while loading is shown in an error dialog and turned into a null result.
        try {
            if (elem == null) {
                return elem;
            }
            // A revision that is already loaded and has a non-zero workflow process id is used as
            // it is. Every other non-null revision is loaded again through MdaService with the
            // current session context.
            if (elem != null && elem.isLoaded()) {
                if (elem.getWfProcessId() != 0) {
                    return elem;
                }
            }

            MdaService service = ServiceLocator.getService(MdaService.class);
            return service.mdaLoad(MesContext.instance().getSessionContext(), elem);
        } catch (Exception e) {
            StandardDialog.showErrorMessage(e);
        }
        return null;
    }

    /* ********************** Element table model ********************************* */
    class MDACompareElementTableModel extends MDAElementTableModel {

        private static final long serialVersionUID = 3763248339781189721L;
        /**
         * A separate copy of the list is kept because getValueAt below looks up its rows here by
         * index.
         */
        List<MDARevision> data = new ArrayList<MDARevision>();

        public MDACompareElementTableModel(List<MDARevision> newdata) {
            super(newdata);
        }

        /**
         * A null list is replaced by an empty one, so getValueAt never reads from a null list.
         */
        @Override
        public void setData(List<MDARevision> data) {
            if (data == null) {
                data = new ArrayList<MDARevision>();
            }
            this.data = data;
            super.setData(this.data);
        }

        /**
         * Cells in row 0 are wrapped in the master colour and cells in row 1 in the compare
         * colour; any further row is returned unwrapped.
         */
        @Override
        public Object getValueAt(int row, int col) {
            MDARevision info = data.get(row);
            // colorMaster and colorCompare are single shared objects: each call overwrites their
            // value, so a returned cell is only valid until the next getValueAt call.
            if (row == 0) {
                colorMaster.setValue(super.getValueAt(info, col));
                return colorMaster;
            } else if (row == 1) {
                colorCompare.setValue(super.getValueAt(info, col));
                return colorCompare;
            }
            return super.getValueAt(info, col);
        }
    }

    /**
     * These instances are shared by the header model and the comparison model, and they are
     * mutated on every cell request.
     */
    ColorValue colorMaster = new ColorValue(MASTER_BG_COLOR, MASTER_BG_COLOR);
    ColorValue colorCompare = new ColorValue(COMPARE_BG_COLOR, COMPARE_BG_COLOR);

    /**
     * Adds a status column in front of the base recipe columns. It shows only the rows that pass
     * the check box filter and colours status cells and changed cells.
     */
    class RcRecipeCompareTableModel extends RcRecipeModel {

        private static final long serialVersionUID = -3502257544123894335L;
        /**
         * Holds the number of base columns before the status column was added, which is also the
         * model index of the status column.
         */
        private int columnCount = 0;
        private ArrayList<RcCompareData> data = new ArrayList<RcCompareData>();

        /**
         * The column indexes used to mark changes run from 0 (STATE) to 18 (CLEANUP_MODE), one
         * step apart.
         */
        static final int STATE = 0;
        static final int NAME = STATE + 1;
        static final int REMARK = NAME + 1;
        static final int TYP = REMARK + 1;
        static final int MESSTYP = TYP + 1;
        static final int MINVAL = MESSTYP + 1;
        static final int MAXVAL = MINVAL + 1;
        static final int NOMVAL = MAXVAL + 1;
        static final int UNIT = NOMVAL + 1;
        static final int VISIBLE = UNIT + 1;
        static final int TOLERANZ = VISIBLE + 1;
        static final int MINVAL_OK = TOLERANZ + 1;
        static final int MAXVAL_OK = MINVAL_OK + 1;
        static final int MINVAL_AUS = MAXVAL_OK + 1;
        static final int MAXVAL_AUS = MINVAL_AUS + 1;
        static final int WEIGHTING = MAXVAL_AUS + 1;
        static final int DIST_TYPE = WEIGHTING + 1;
        static final int CONF_INTERVAL = DIST_TYPE + 1;
        static final int CLEANUP_MODE = CONF_INTERVAL + 1;

        public RcRecipeCompareTableModel() {
            super("RcRecipeCompareTableModel");
            // This is read before addColumn; if the base model had 18 columns, the status column
            // is added at index 18 and then moved to the front.
            columnCount = getColumnCount();
            addColumn(ResourcePool.getInstance().getMessage(70077), ResourcePool.getInstance().getMessage(70077), columnCount, 120);
            moveColumn(columnCount, 0);
        }

        /**
         * A null list is turned into an empty one, so filterData and getData always work on a
         * list.
         */
        public void setData(ArrayList<RcCompareData> data) {
            if (data == null) {
                data = new ArrayList<RcCompareData>();
            }
            this.data = data;
            // The full list is kept in data, and the base model only receives the rows that are to
            // be shown, wrapped in a new BackupList.
            super.initialize(new BackupList(filterData()), 0);
        }

        public ArrayList<RcCompareData> getData() {
            return data;
        }

        /**
         * The check box is read for every row. When it is selected, every row passes; otherwise
         * only rows marked displayable pass.
         */
        private ArrayList<RcCompareData> filterData() {
            ArrayList<RcCompareData> ret = new ArrayList<RcCompareData>();

            for (int i = 0; i < data.size(); i++) {
                RcCompareData cData = data.get(i);
                if (cbShowAll.isSelected()) {
                    ret.add(cData);
                } else if (cData.isDisplayable()) {
                    ret.add(cData);
                }

            }
            return ret;
        }

        @Override
        public Object getValueAt(int row, int col) {
            RcCompareData info = (RcCompareData) super.getRecord(row);
            if (info.getMode() == MODE_MASTER) {
                // The status cell takes the row's colour by mode and shows its change text, which
                // may be empty.
                if (col == columnCount) {
                    colorMaster.setValue(info.changeTxt);
                    return colorMaster;
                }

            } else if (info.getMode() == MODE_COMPARE) {
                if (col == columnCount) {
                    colorCompare.setValue(info.changeTxt);
                    return colorCompare;
                }

            }
            // Every other cell goes through the row, which draws it red if its column was recorded
            // as changed.
            return info.getColoredValueForColumn(col, super.getValueAt(row, col));
        }

    }

    /**
     * A recipe row together with its comparison state: the status text, whether it came from the
     * master or the compare recipe, whether it is shown when "show all" is off, and which columns
     * differ.
     */
    class RcCompareData extends RcData {

        private static final long serialVersionUID = -6244690673814873034L;
        private String changeTxt = "";
        private int mode = MODE_MASTER;
        private boolean display = false;
        /**
         * The map is used as a set of column indexes; key and value are always the same.
         */
        private HashMap<Integer, Integer> changedColumns = new HashMap<Integer, Integer>();

        /**
         * Each row has its own red wrapper, reused for all of its changed cells.
         */
        ColorValue colorChanged = new ColorValue(Color.red, Color.red);

        public RcCompareData(RcCatalog catalog, String changeTxt, int mode) {
            super(catalog);
            this.changeTxt = changeTxt;
            this.mode = mode;
        }

        /**
         * Adding the same column a second time has no effect.
         */
        public void addChangedColumnAndValue(int col) {
            Integer KEY = col;
            if (!changedColumns.containsKey(KEY)) {
                changedColumns.put(KEY, KEY);
            }
        }

        /**
         * A changed cell that is already a ColorValue is unwrapped first, so the red wrapper holds
         * the plain value instead of a nested colour object.
         */
        public Object getColoredValueForColumn(int col, Object value) {
            Integer KEY = col;
            if (changedColumns.containsKey(KEY)) {
                if (value.getClass() == ColorValue.class) {
                    colorChanged.setValue(((ColorValue) value).getValue());
                    return colorChanged;
                }
                colorChanged.setValue(value);
                return colorChanged;
            }
            return value;
        }

        public void setChangeTxt(String changeTxt) {
            this.changeTxt = changeTxt;
        }

        public String getChangeTxt() {
            return changeTxt;
        }

        public int getMode() {
            return mode;
        }

        public void setDisplayable(boolean display) {
            this.display = display;
        }

        public boolean isDisplayable() {
            return display;
        }
    }

    /**
     * This formatter produces the stamp in the changed label, using the default locale.
     */
    private DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);

}
