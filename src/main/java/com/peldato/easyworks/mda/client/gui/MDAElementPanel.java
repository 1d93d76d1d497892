/*
 * Lets the user search MDA revisions, either with a search bar (group path pattern, name, type,
 * filter) or by selecting groups in a tree. Results go into an upper table; when exactly one row
 * is selected and the lower info area is open, that revision's usages (root keys) load into a
 * lower table. Every button, text field and both popup menus feed actionPerformed, which takes the
 * parent tab's client lock and then dispatches on the action command string in doActionPerformed.
 * The fields loadfromPanel and extLoaderList decide whether reload repeats an external loader list
 * or a panel search. Server calls run on MesProgressBarThread workers, and loadThreadList lets a
 * new tree selection interrupt pending tree loads.
 */
package com.peldato.easyworks.mda.client.gui;

import com.peldato.artes.ihas.ServiceLocator;
import com.peldato.gui.GuiButton;
import com.peldato.gui.dialog.GuiDialog;
import com.peldato.gui.event.GuiAction;
import com.peldato.gui.event.GuiActionId;
import com.peldato.gui.exception.ExceptionSource;
import com.peldato.gui.layout.GuiGridBagPanel;
import com.peldato.gui.util.GuiUtilities;
import com.peldato.gui.util.swing.EWComboBox;
import com.peldato.gui.util.swing.EWMenuItem;
import com.peldato.gui.util.swing.EWPopupHandler;
import com.peldato.mes.core.config.domain.MesConfigService;
import com.peldato.mes.core.config.domain.PlantConfigCodeEnum;
import com.peldato.mes.core.config.domain.PlantConfigItem;
import com.peldato.mes.core.domain.MdaService;
import com.peldato.mes.core.domain.WorkflowService;
import com.peldato.mes.core.domain.entity.GloRcRevisionDO;
import com.peldato.mes.core.domain.entity.WdupAenderungsnummern;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDAAttribute;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDARecipe;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDARevision;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDARootKey;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDARootKeyInfo;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDATyp;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MdaGroup;
import com.peldato.mes.core.domain.mig.dataobjects.workflow.WfProcess;
import com.peldato.mes.gui.MesContext;
import com.peldato.mes.gui.MesExceptionHandler;
import com.peldato.mes.gui.basic.mda.GroupPathTree;
import com.peldato.mes.gui.basic.mda.GroupPathTreeModel;
import com.peldato.mes.gui.basic.mda.GroupPathTreeTransferHandler;
import com.peldato.mes.gui.basic.mda.MDADocumentEditor;
import com.peldato.mes.gui.basic.mda.MDAEditor;
import com.peldato.mes.gui.basic.mda.MDAEditorInterface;
import com.peldato.mes.gui.basic.mda.MDAElementChooser;
import com.peldato.mes.gui.basic.mda.MDAElementTableModel;
import com.peldato.mes.gui.basic.mda.recipe.view.RecipeEditorDialog;
import com.peldato.mes.gui.basic.table.model.EasyWorksDefaultTableModel;
import com.peldato.mes.gui.basic.table.view.EasyWorksDefaultTable;
import com.peldato.mes.gui.basic.templates.dialog.StandardDialog;
import com.peldato.mes.gui.basic.templates.panels.StandardPanel;
import com.peldato.mes.gui.basic.workflow.WFChooseWorkflow;
import com.peldato.mes.gui.basic.workflow.WFRunProcessDialog;
import com.peldato.mes.gui.dialog.MesOptionPane;
import com.peldato.mes.gui.suite.MesProgressBarThread;
import com.peldato.mes.gui.suite.MesToolBarAction;
import com.peldato.mes.gui.suite.MesToolBarListener;
import com.peldato.mes.mda.presentation.MDAWorkFrameController;
import com.peldato.mes.util.constants.UserPermission;
import com.peldato.resource.ResourceMessage;
import com.peldato.resource.ResourceString;
import com.peldato.resource.Resources;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/** Gui component to search and administrate MDA elements. */
public class MDAElementPanel extends StandardPanel implements ActionListener, EWPopupHandler, Resources.AdmRes, Resources.Basic {

	private static final long serialVersionUID = -6600809266014499074L;

	/**
	 * Controller given to the constructor; this panel only passes it on to the compare selection
	 * dialog.
	 */
	protected MDAWorkFrameController contentController;
	/**
	 * Built on the first getPopupMenu call and reused after that; each later call only recomputes
	 * visibility and enabled state of the items below.
	 */
	private JPopupMenu popup;
	private EWMenuItem mnOpen;
	private EWMenuItem mnNew;
	private EWMenuItem mnEdit;
	private EWMenuItem mnCheckoutMajor;
	private EWMenuItem mnHist;
	private EWMenuItem mnCompare;
	private EWMenuItem mnEditMin;
	private EWMenuItem mnCheckout;
	private EWMenuItem mnCheckin;
	private EWMenuItem mnFreigabe;
	private EWMenuItem mnUnlock;
	private EWMenuItem mnDelete;
	private EWMenuItem mnActivate;
	private EWMenuItem mnDeactivate;
	private EWMenuItem mnUsage;
	private EWMenuItem mnInstruktionEditMin;
	private EWMenuItem mnInstruktionEdit;	
	/**
	 * Lower-table menu items, assigned by InnerPopupHandler2 when its popup is first built; they
	 * stay null until then.
	 */
	private EWMenuItem mn_lw_ADD;
	private EWMenuItem mn_lw_Replace;
	private EWMenuItem mn_lw_Remove;

	private JButton btn_load = new JButton();
	private JLabel lbl_MdaTyp = new JLabel(Resources.AdmRes.resPool.getString(70226));
	private EWComboBox cbo_MdaTyp = new EWComboBox(false);

	private JLabel lbl_name = new JLabel(Resources.AdmRes.resPool.getString(58525));
	private JTextField txt_name = new JTextField();

	private JLabel lbl_filter = new JLabel();
	private EWComboBox cbo_filter = new EWComboBox(false);
	
	private JToggleButton btn_grouppath = new JToggleButton();
	private JLabel lbl_grouppath = new JLabel(Resources.AdmRes.resPool.getString(72624));
	private JTextField txt_grouppath = new JTextField();
	
	/**
	 * Owning tab: supplies the client lock used by actionPerformed, the history and compare
	 * panels, and the selection panel that loadData feeds.
	 */
	private MDAMainTabbedPanel parent;
	/**
	 * Upper table model; rows are MDARevision records addressed by the row index from
	 * getSelectedRowSorted.
	 */
	private MDAElementTableModel model;
	
	/**
	 * Replaced with a fresh instance on every showLower call, so the lower popup always reads the
	 * records of the latest usage load.
	 */
	private MDAHeaderTableModel lower_model;
	/**
	 * Refreshed from the context in reloadRef and used as the user id for major checkouts.
	 */
	private long user_id = 0;
	/**
	 * The tree sits on the left; a divider size and location of 0 keep it hidden until the toggle
	 * button is selected.
	 */
	private JSplitPane splitter = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	private StandardPanel middleRightPanel = new StandardPanel() {};
	private GroupPathTree groupTree;	
	private JScrollPane treeScrollPane = new JScrollPane();
	
	/**
	 * Divider position restored when the tree is shown again; saved each time the tree is hidden,
	 * starting at 200.
	 */
	private int location = 200;
	/**
	 * True when reload should run the panel's own search; loadData sets it false and stores its
	 * loader list in extLoaderList so reload can repeat that list.
	 */
	private boolean loadfromPanel = true ;
	private List extLoaderList;

	public MDAElementPanel(MDAWorkFrameController admClient, MDAMainTabbedPanel tab) {
		super();
		this.user_id = MesContext.instance().getPersId();
		this.contentController = admClient;
		this.parent = tab;
		// Tree is built for MDATyp 0 and the current plant, with an empty exclusion list so groups
		// of every type are listed.
		groupTree = new GroupPathTree(MDATyp.getMDATyp(0), MesContext.instance().getWerkId());
		groupTree.getGroupTreeModel().setExclusionMDATyps(new ArrayList<MDATyp>());
		groupTree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {

			@Override
			public void valueChanged(TreeSelectionEvent e) {
				// Only a non-null new lead path starts a load, so clearing the selection through
				// removeTreeSelection does not start one.
				if (e.getNewLeadSelectionPath()!=null) {
					loadByTreeSelection();
				}
			}});
		groupTree.setChooser(false);
		
		// Errors during layout are shown in a dialog instead of propagating, so the constructor
		// always returns a panel.
		try {
			init();
		} catch (Exception ex) {
			StandardDialog.showErrorMessage(ex);
		}
	}
	

	private void init() {

		cbo_MdaTyp.setMinimumSize(new Dimension(100, 21));
		cbo_MdaTyp.setPreferredSize(new Dimension(100, 21));
		cbo_MdaTyp.setName("cbo_MdaTyp");

		txt_name.setMinimumSize(new Dimension(100, 21));
		txt_name.setPreferredSize(new Dimension(100, 21));
		txt_name.setName("txt_name");
		// Enter in the name field, Enter in the group path field and the load button all send
		// "loadData", which runs the same search.
		txt_name.setActionCommand("loadData");
		txt_name.addActionListener(this);

		cbo_filter.setMinimumSize(new Dimension(100, 21));
		cbo_filter.setPreferredSize(new Dimension(100, 21));
		cbo_filter.setName("cbo_filter");

		btn_load.setText(Resources.AdmRes.resPool.getString(70227));
		btn_load.setActionCommand("loadData");
		btn_load.setName("btn_load");
		btn_load.addActionListener(this);

		btn_grouppath.setMinimumSize(new Dimension(26, 21));
		btn_grouppath.setPreferredSize(new Dimension(26, 21));
		btn_grouppath.setName("btn_grouppath");
		btn_grouppath.setIcon(Resources.AdmRes.resPool.getImageIcon(66430));
		btn_grouppath.setActionCommand("hideShowTree");
		btn_grouppath.addActionListener(this);

		txt_grouppath.setMinimumSize(new Dimension(100, 21));
		txt_grouppath.setPreferredSize(new Dimension(100, 21));
		txt_grouppath.setName("txt_grouppath");
		txt_grouppath.setActionCommand("loadData");
		txt_grouppath.addActionListener(this);
		
		// The first type entry stands for "no type restriction": reload only adds a type criterion
		// when the selected index is above 0.
		List mdaList = MDATyp.getMdaTyps();
		Iterator iter = mdaList.iterator();
		while (iter.hasNext()) {
			cbo_MdaTyp.addItem(iter.next());
		}
		cbo_MdaTyp.setSelectedIndex(0);

		// The selected filter entry's typ is passed to the server search in reload.
		List mdaFilter = MDATyp.getMdaElementFilter();
		iter = mdaFilter.iterator();
		while (iter.hasNext()) {
			cbo_filter.addItem(iter.next());
		}
		cbo_filter.setSelectedIndex(0);

		// The search bar fills row 1 of the top grid across columns 1 to 10; the two text fields
		// and two combos get weightx 1.0 and share any extra width.
		this.addTop(lbl_grouppath, 2, 1);
		this.addTop(btn_grouppath, 1, 1);
		this.addTop(txt_grouppath, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
		
		this.addTop(lbl_name, 4, 1);
		this.addTop(txt_name, new GridBagConstraints(5, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
		
		this.addTop(lbl_MdaTyp, 6, 1);
		this.addTop(cbo_MdaTyp, new GridBagConstraints(7, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
		
		this.addTop(lbl_filter, 8, 1);
		this.addTop(cbo_filter, new GridBagConstraints(9, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,new Insets(5, 0, 5, 5), 0, 0));
		this.addTop(btn_load, 10, 1);

		
		
		model = new MDAElementTableModel(null);
		lower_model = new MDAHeaderTableModel(true);
		
		// The table lives inside middleRightPanel; getTable returns it, so every table access goes
		// through that panel.
		middleRightPanel.createSumTable((EasyWorksDefaultTableModel) model);
		middleRightPanel.showMicroButton(false);
		// Rows can be dragged from the table, and GroupPathTreeTransferHandler handles the
		// transfer.
		getTable().setDragEnabled(true);
		getTable().setTransferHandler(new GroupPathTreeTransferHandler());

		splitter.setDividerSize(0);
		splitter.setDividerLocation(0);

		treeScrollPane.setViewportView(groupTree);
		
		splitter.setLeftComponent(treeScrollPane);
		splitter.setRightComponent(middleRightPanel);
		splitter.setBorder(null);
		
		this.addMiddle(splitter, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

		getTable().setPopupHandler(this);
		getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Adjusting events are skipped and only a selection of exactly one row triggers a usage
		// load, so multi-row selections for unlock or compare do not query the server.
		getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (e.getValueIsAdjusting()) {
					return;
				}

				if (getTable().getSelectedRows().length == 1) {
					tableSelectionChanged();
				}
			}
		});
		// The table is registered as a mouse listener on its scroll pane, so clicks on the scroll
		// pane reach the table's handlers.
		middleRightPanel.getScrollPane().addMouseListener(middleRightPanel.getTable());
		getTable().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// A double click opens the selected row in mode 0 unless another listener already
				// consumed the event.
				if (e.getClickCount() == 2) {
					if (e.isConsumed()) {
						return;
					}

					showDialog(0);
				}
			}
		});
	}

	public EasyWorksDefaultTable getTable() {
		return middleRightPanel.getTable();
	}

	/**
	 * Skips the server query unless the lower info area is showing.
	 */
	void tableSelectionChanged() {
		if (!isLowerPanelVisible()) {
			return;
		}

		loadMdaRootKeyForMdaRevision();
	}

	/**
	 * Fetches the usages of the selected revision on a worker thread and hands them to showLower
	 * on the event thread. Besides selection changes, the "usage" command and each lower-table
	 * add, remove or replace call it to refresh. With nothing selected it returns without touching
	 * the lower table.
	 */
	private void loadMdaRootKeyForMdaRevision() {

		new MesProgressBarThread(70386) {
			@Override
			protected void runJob() {
				try {
					MDARevision mdaRev = getSelectedRowData();
					if (mdaRev == null) {
						return;
					}

					MdaService mdaService = ServiceLocator.getService(MdaService.class);
					final List<MDARootKeyInfo> usageList = mdaService.mdaGetUsage(MesContext.instance().getSessionContext(), mdaRev);

					GuiUtilities.invokeLater(new Runnable() {
						public void run() {
							showLower(usageList);
						}
					});
				} catch (Exception ex) {
					StandardDialog.showErrorMessage(ex);
				}
			}
		}.start();
	}

	/**
	 * Opens the info area under the upper table with a new model, then re-attaches the lower popup
	 * handler and mouse forwarding before filling in the data.
	 */
	private void showLower(List<MDARootKeyInfo> data) {
		lower_model = new MDAHeaderTableModel(true);
		showInfoTable(lower_model, Resources.AdmRes.resPool.getString(70384), 300);

		getLowerTable().setPopupHandler(new InnerPopupHandler2());
		getLowerScrollPane().addMouseListener(getLowerTable());

		lower_model.setData(data);
	}

	@MesToolBarListener(MesToolBarAction.Print)
	public void toolbarPrint() {
		// Passing null as the external application is the toolbar print path; the Applications
		// toolbar action reaches the same method.
		exportToHtml(null);
	}

	@MesToolBarListener(MesToolBarAction.Applications)
	public void exportToHtml(String extApp) {
		Vector text = new Vector();

		getTable().exportToHtml(extApp, text, Resources.Basic.resPool.getString(70389));
	}

	/**
	 * Empties both tables and closes the lower info area; callers use it before a reload and after
	 * errors.
	 */
	public void clearTable() {
		model.setData(null);
		lower_model.setData(new ArrayList());
		closeInfo();
	}

	/**
	 * Resolves the table's current selection to a record; returns null when no row is selected
	 * (index -1).
	 */
	MDARevision getSelectedRowData() {
		return getSelectedRowData(getTable().getSelectedRowSorted());
	}

	private MDARevision getSelectedRowData(int row) {
		if (row == -1) {
			return null;
		}

		return model.getRecord(row);
	}

	/**
	 * Passes the selected record through MDAEditor.loadElement before it is given to an editor or
	 * a checkout.
	 */
	private MDARevision loadRow() {
		return MDAEditor.loadElement(getSelectedRowData());
	}

	/**
	 * Opens the type-specific editor for elem and returns the reloaded revision after the user
	 * confirms with OK. It returns null on a null elem, a refused version check, a failed load,
	 * cancel, an editor that is neither of the two dialog kinds, or an exception; an exception
	 * also clears the tables. Callers pass modes 0 to 5 and treat null as "nothing changed".
	 */
	public MDARevision showDialog(MDARevision elem, int mode) {
		try {
			if (elem == null) {
				return null;
			}

			// Mode 1 only reaches the editor for revisions with versId 0 or less; for example
			// versId 5 with mode 1 opens in mode 0.
			if (elem.getVersId() > 0 && mode == 1) {
				mode = 0;
			}

			// Mode 4 on a recipe goes ahead only if the recipe's version equals the highest
			// version the server reports. If the server reports 3 and the row holds 2, a warning
			// appears and null is returned.
			if (mode == 4 && elem instanceof MDARecipe) {
				MDARecipe recipe = (MDARecipe) elem;
				GloRcRevisionDO rcRevisionDO = new GloRcRevisionDO(recipe);
				int highestVersion = ServiceLocator.getService(MdaService.class).getHighestVersionForRcRevision(MesContext.instance().getSessionContext(), rcRevisionDO);

				if (highestVersion != rcRevisionDO.getVersion().intValue()) {
					MesOptionPane.showWarnDialog(MesContext.instance().getFrame(), 91553, new ResourceMessage(91554));
					return null;
				}
			}

			MDAEditorInterface editor = MDAEditor.createEditorDialog(elem.getMdaTyp());

			// Document editors for MdaTyp 13 or 8 fall back to mode 0 when the user lacks the
			// script permission.
			if (editor instanceof MDADocumentEditor && (elem.getMdaTyp() == 13 || elem.getMdaTyp() == 8)) {
				boolean addScriptPermission = MesContext.instance().hasPermission(UserPermission.BIT_PERM7_ADM_MDA_EDIT_SCRIPT);
				if (!addScriptPermission) {
					mode = 0;
				}
			}

			if (!editor.load(elem, mode)) {
				return null;
			}

			// Recipe dialogs are checked by their OK exit value, and other StandardDialogs by
			// exitBy. In both cases the edited revision is flagged as not loaded and sent through
			// loadElement, and that result is returned.
			if (editor instanceof RecipeEditorDialog) {
				RecipeEditorDialog recipeDialog = (RecipeEditorDialog) editor;
				recipeDialog.setVisible(true);

				if (!recipeDialog.hasExitValue(GuiButton.OK_ACTION_ID)) {
					return null;
				}

				MDARevision ref = editor.getMDARevision();
				ref.setLoaded(false);
				ref = MDAEditor.loadElement(ref);

				return ref;
			} else if (editor instanceof StandardDialog) {
				StandardDialog dialog = (StandardDialog) editor;

				dialog.show();

				int exitBy = dialog.exitBy();

				if (exitBy != StandardDialog.OK_OPTION) {
					return null;
				}

				MDARevision ref = editor.getMDARevision();
				ref.setLoaded(false);
				ref = MDAEditor.loadElement(ref);

				return ref;
			}

			return null;
		} catch (Exception ex) {
			StandardDialog.showErrorMessage(ex);
			clearTable();
		}

		return null;
	}

	/**
	 * Mode 2 is the only mode that starts from a fresh revision, stamped with the current plant;
	 * all other modes edit the loaded selected row.
	 */
	private MDARevision showDialog(int mode) {
		MDARevision elem = new MDARevision();

		if (mode != 2) {
			elem = loadRow();
		} else {
			elem.setWerkId(MesContext.instance().getWerkId());
		}

		return showDialog(elem, mode);
	}

	/**
	 * Fills the table from a caller's list of MDARootKeyInfo loaders. It stores the list so reload
	 * repeats it, and clears the tree selection so reload does not switch to a tree load. Results
	 * of all loaders are concatenated in list order. The parent's selection panel always receives
	 * the result list, even an empty one. The method returns that list only when it is non-empty
	 * and returns null otherwise or on error.
	 */
	protected List<MDARevision> loadData(List loaderList) {
		loadfromPanel = false;
		extLoaderList = loaderList;
		try {

			removeTreeSelection();
			ArrayList<MDARevision> mdaRevisions = new ArrayList<MDARevision>();
			Iterator<MDARootKeyInfo> iter = loaderList.iterator();
			while (iter.hasNext()) {
				MDARootKeyInfo loader = iter.next();

				MdaService mdaService = ServiceLocator.getService(MdaService.class);
				List<MDARevision> elements = mdaService.mdaFindElementByRootKeyInfo(MesContext.instance().getSessionContext(), loader);

				if (elements != null && elements.size() > 0) {
					mdaRevisions.addAll(elements);
				}
			}
			model.setData(mdaRevisions);

			if (mdaRevisions.size() != 0) {
				parent.getPnSelection().showLower(mdaRevisions);
				return mdaRevisions;
			} else {
				parent.getPnSelection().showLower(mdaRevisions);
			}
		} catch (Exception ex) {
			StandardDialog.showErrorMessage(ex);
			clearTable();
		}
		return null;
	}

	/**
	 * Tree-load threads not yet finished; a new tree selection interrupts and drops all of them,
	 * so only the newest load writes to the table.
	 */
	List<MesProgressBarThread> loadThreadList = Collections.synchronizedList(new ArrayList<MesProgressBarThread>());

	/**
	 * Switches back to panel mode and starts a new tree load after stopping earlier ones. The
	 * worker collects the ids of all selected groups (three groups give a long[3]) and queries the
	 * elements of those groups for the current plant. If it was interrupted meanwhile it discards
	 * the result; otherwise it sets the table data on the event thread. Each worker removes itself
	 * from loadThreadList when it finishes.
	 */
	protected void loadByTreeSelection() {
		loadfromPanel = true;
		extLoaderList = null;
		// remove threads - only the last loader needs to run anyway
		synchronized (loadThreadList) {
			// The list lock is held while draining, so a finishing worker cannot remove itself
			// halfway through the loop.
			while (loadThreadList.size() > 0) {
				try {
					loadThreadList.get(0).interrupt();
					loadThreadList.remove(0);
				} catch (Exception e) {
				}
			}
		}

		MesProgressBarThread loadThread = new MesProgressBarThread(70389) {
			@Override
			protected void runJob() {
				final MdaGroup[] element = groupTree.getSelectedMdaGroups();
				if (element == null) {
					return;
				}

				// The table is cleared only when at least one group is selected, before the server
				// call.
				clearTable();
				try {
					long[] groupIds = new long[element.length];
					for (int idx1 = 0; idx1 < groupIds.length; idx1++) {
						groupIds[idx1] = element[idx1].getGroupId();
					}

					MdaService mdaService = ServiceLocator.getService(MdaService.class);
					final List elements = mdaService.mdaGetMdaElementsByMdaGroupIds(MesContext.instance().getSessionContext(), groupIds, MesContext.instance().getWerkId());
					if (isInterrupted()) {
						loadThreadList.remove(this);
						return;
					}
					GuiUtilities.invokeLater(new Runnable() {
						public void run() {
							model.setData(elements);
						}
					});
				} catch (Exception ex) {
					StandardDialog.showErrorMessage(ex);
					clearTable();
				}
				loadThreadList.remove(this);
			}
		};

		loadThreadList.add(loadThread);
		loadThread.start();

	}

	/**
	 * Deselects every tree row; because the tree listener ignores a null lead path, this does not
	 * start a load.
	 */
	private void removeTreeSelection() {
		int[] rows = groupTree.getSelectionRows();
		if (rows != null && rows.length > 0) {
			groupTree.removeSelectionRows(rows);
		}
	}

	/**
	 * Repeats the last kind of search. In external mode it reruns loadData synchronously with the
	 * stored list. Otherwise a worker delegates to loadByTreeSelection when tree rows are
	 * selected, or else runs the search bar query.
	 */
	private void reload() {
		if (!loadfromPanel) {
			loadData(extLoaderList);
			return;
		}

		new MesProgressBarThread(70389) {
			@Override
			protected void runJob() {
				int[] rows = groupTree.getSelectionRows();
				if (rows != null && rows.length > 0) {
					loadByTreeSelection();
					return;
				}

				try {
					groupTree.setSelectionRows(new int[] {});
					MdaService mdaService = ServiceLocator.getService(MdaService.class);

					// Criteria map: the plant id is always set, and the element type only when the
					// type combo is enabled and past its first entry.
					Map typeMap = new HashMap();
					if (cbo_MdaTyp.isEnabled() && cbo_MdaTyp.getSelectedIndex() > 0) {
						MDATyp selectetMDATyp = (MDATyp) cbo_MdaTyp.getSelectedItem();
						typeMap.put(MDAAttribute.ATTR_ELEMENT_TYP, selectetMDATyp.getTyp());
					}
					typeMap.put(MDAAttribute.ATTR_WERK_ID, MesContext.instance().getWerkId());

					String name = "";
					if (txt_name.getText() != null) {
						name = txt_name.getText();
					}

					String groupIds = "";
					
					// A group path pattern other than empty or a lone "*" is turned into a regex
					// by replacing "*" with ".*". Each tree group whose full path text matches is
					// collected, and "-1" is appended. For example, "Line*" gives "Line.*"; if
					// groups 4 and 9 match, groupIds is "4,9,-1", and with no match it is just
					// "-1". Other regex characters in the input keep their regex meaning, and
					// matches needs the whole path to match.
					if (txt_grouppath.getText() != null && txt_grouppath.getText().length() > 0 && !txt_grouppath.getText().trim().equals("*")) {
						String grouppath = txt_grouppath.getText();
						Iterator iter = ((GroupPathTreeModel) groupTree.getModel()).overallIterator();
						while (iter.hasNext()) {
							MdaGroup typ = (MdaGroup) iter.next();
							if (groupTree.getMdaGroupPathText(typ).matches(grouppath.replaceAll("\\*",".*"))){
								groupIds += typ.getGroupId() + ",";
							}
						}							
						groupIds += "-1";
					}					
					
					List<MDARevision> mdaRevisions = mdaService.mdaFindBoundMDAElements(MesContext.instance().getSessionContext(), typeMap, ((MDATyp) cbo_filter.getSelectedItem()).getTyp(), name,groupIds);
					
					model.setData(mdaRevisions);
				} catch (Exception ex) {
					StandardDialog.showErrorMessage(ex);
					clearTable();
				}
			}
		}.start();
	}

	/**
	 * The toolbar Load action re-reads the view permission and the user id before clearing and
	 * reloading, so both follow the current session.
	 */
	@MesToolBarListener(MesToolBarAction.Load)
	public void reloadRef() {
		boolean view_permission = MesContext.instance().hasPermission(UserPermission.BIT_ADM_BERECHTIGUNG_MDA_VIEW);
		btn_load.setEnabled(view_permission);
		this.user_id = MesContext.instance().getPersId();
		clearTable();
		reload();
	}

	/**
	 * On a plant change, the panel drops any external loader list, empties the tables and reloads
	 * the group tree for the new plant.
	 */
	public void werkChanged() {
		loadfromPanel = true;
		extLoaderList = null;
		clearTable();
		groupTree.reload();
	}

	/**
	 * Entry point for every command. It does nothing when the parent tab refuses the lock.
	 * Exceptions from the dispatch are shown in a dialog and caught, so the unlock after them
	 * still runs.
	 */
	public void actionPerformed(ActionEvent e) {
		if (!parent.lockMdaClient()) {
			return;
		}

		try {
			doActionPerformed(e);
		} catch (Exception exc) {
			StandardDialog.showErrorMessage(exc);
		}
		parent.unLockMdaClient();
	}

	@MesToolBarListener(MesToolBarAction.New)
	public void createNew() {
		// The toolbar New action is sent through actionPerformed, so it takes the same lock as the
		// menu item.
		actionPerformed(new ActionEvent(this, 0, "new"));
	}


	/**
	 * Dispatches one command per event. The checks form three groups: an else-if chain, two
	 * standalone ifs (hist, compare) and a second chain. Because the command strings differ, at
	 * most one branch runs.
	 */
	public void doActionPerformed(ActionEvent e) throws Exception {
		if ("hideShowTree".equals(e.getActionCommand())) {
			
			// The tree selection is cleared first, so hiding or showing the tree always leaves the
			// table from the search bar or the last load.
			removeTreeSelection();
			
			splitter.getLeftComponent().setVisible(btn_grouppath.isSelected());
			if (btn_grouppath.isSelected()) {
				splitter.setDividerSize(5);
				splitter.setDividerLocation(location);
			} else {
				location = splitter.getDividerLocation();

				splitter.setDividerSize(0);
				splitter.setDividerLocation(0);
			}
		} else if ("OEffnen".equals(e.getActionCommand())) {
			showDialog(0);
		} else if ("new".equals(e.getActionCommand())) {
			// Offers one button per MDA type, without the first list entry, without type 2, and
			// without types 13 and 8 when the user lacks the script permission. The order of
			// exitList matches typs, so the index of the pressed button's action id selects the
			// type. Cancel is not in exitList, gives -1 and ends the command.
			boolean addScriptPermission = MesContext.instance().hasPermission(UserPermission.BIT_PERM7_ADM_MDA_EDIT_SCRIPT);
			List mdaList = MDATyp.getMdaTyps();
			mdaList.remove(0);
			if (!addScriptPermission) {
				mdaList.remove(MDATyp.getMDATyp(13));
				mdaList.remove(MDATyp.getMDATyp(8));
			}
			mdaList.remove(MDATyp.getMDATyp(2));

			MDATyp[] typs = new MDATyp[mdaList.size()];
			typs = (MDATyp[]) mdaList.toArray(typs);

			GuiDialog dialog = new GuiDialog(this);
			GuiGridBagPanel panel = new GuiGridBagPanel(3);
			Iterator iter = mdaList.iterator();
			List exitList = new ArrayList();
			GuiActionId actionid = null;
			MDATyp typ = null;

			while (iter.hasNext()) {
				typ = (MDATyp) iter.next();
				actionid = new GuiActionId(MDATyp.getTypResourcesId(typ.getTyp()));
				exitList.add(actionid);
				panel.add(new GuiButton(new GuiAction(actionid, dialog)));
			}
			dialog.add(panel);
			dialog.addButton(GuiButton.CANCEL_ACTION_ID);
			dialog.setModal(true);
			dialog.setTitle(Resources.AdmRes.resPool.getString(81711));
			dialog.setTitleText(82964);
			dialog.pack();
			dialog.setVisible(true);
			

			int choosen = exitList.indexOf(dialog.getExitValue().getActionId());

			if (choosen == -1) {
				return;
			}

			MDAEditorInterface editor = MDAEditor.createEditorDialog(typs[choosen].getTyp());

			// Only StandardDialog editors are loaded with a fresh plant- and user-stamped revision
			// and shown. For other editor kinds the code goes straight to the reload.
			if (editor instanceof StandardDialog) {
				MDARevision newRevision = new MDARevision();
				newRevision.setUserId(MesContext.instance().getPersId());
				newRevision.setWerkId(MesContext.instance().getWerkId());

				if (!editor.load(newRevision, 2)) {
					return;
				}

				
				
				//try to set the grouppath automatically..
				editor.setDefaultMDAGroup(groupTree.getSelectedMdaGroup(), MDATyp.getTypBez(typs[choosen].getTyp()) + groupTree.getSelectedPathText(), MDATyp.getTypBez(typs[choosen].getTyp()) + groupTree.getSelectedPathText("-"));
				
				((StandardDialog) editor).show();

				final int exitBy = ((StandardDialog) editor).exitBy();

				if (exitBy != StandardDialog.OK_OPTION) {
					return;
				}
			}
			clearTable();
			reload();
		} else if ("activate".equals(e.getActionCommand())) {
			// Modes 3 and 5 go through showDialog; the table is reloaded afterwards whether or not
			// the dialog ended with OK.
			MDARevision elemOld = loadRow();

			showDialog(elemOld, 3);
			reload();

		} else if ("deactivate".equals(e.getActionCommand())) {
			MDARevision elemOld = loadRow();

			showDialog(elemOld, 5);
			reload();

		} else if ("edit".equals(e.getActionCommand())) {
			// Editing depends on who holds the element. If nobody has it checked out (editUserId
			// 0) or its wfState is 10, it is checked out for the current user and reloaded. When
			// the original already had versId and id above 0, that checkout is a new revision row
			// to append. If the current user already holds it, the row is edited as is.
			MDARevision elemOld = loadRow();
			MDARevision elem2Edit = null;
			boolean createNewRevision = false;
			int row = getTable().getSelectedRowSorted();

			if (elemOld.getEditUserId() == 0 || elemOld.getWfState() == 10) {
				elemOld.setEditUserId(pers_id);

				elem2Edit = MDAEditor.checkout(elemOld, false);

				if (elem2Edit == null) {
					return;
				}

				elem2Edit.setLoaded(false);
				elem2Edit = MDAEditor.loadElement(elem2Edit);

				if (elem2Edit != null && elemOld.getVersId() > 0 && elemOld.getId() > 0) {
					createNewRevision = true;
				} else if (elem2Edit == null) {
					clearTable();
					return;
				}
			} else if (elemOld.getEditUserId() == pers_id) {
				elem2Edit = elemOld;
			}

			final String oldGroupPath = elemOld.getGrouppath();
			// Mode 1 is passed, but showDialog opens revisions with versId above 0 in mode 0.
			MDARevision newRef = showDialog(elem2Edit, 1);
			
			if (newRef != null) {
				// A confirmed new revision is appended and then written at the last row index. A
				// cancelled one has its checkout undone with row -1, so no existing table row is
				// removed.
				if (createNewRevision) {
					model.addRecord(elem2Edit);
					row = getTable().getRowCount() - 1;
				}

				// When the editor changed the group path, the row shows the full group path.
				if (!oldGroupPath.equals(newRef.getGrouppath())) {
					newRef.setGrouppath(newRef.getFullGroupPath());
				}

				model.setElementAt(row, newRef);
			} else {
				if (createNewRevision) {
					uncheckOutRevision(elem2Edit, -1);
				}
			}
		} else if ("editlight".equals(e.getActionCommand())) {
			// Mode 4 edits the selected row in place, and the row is replaced only when the dialog
			// returns a revision.
			MDARevision elemOld = loadRow();
			int row = getTable().getSelectedRowSorted();

			MDARevision newRef = showDialog(elemOld, 4);

			if (newRef != null) {
				model.setElementAt(row, newRef);
			}
		} else if ("checkoutmajor".equals(e.getActionCommand())) {
			// A major checkout under user_id opens in mode 1. On OK the new revision is appended
			// as an extra row; on cancel the checkout is undone and no row is removed.
			MDARevision elemOld = loadRow();
			elemOld.setUserId(this.user_id);

			MDARevision elem = MDAEditor.checkout(elemOld, true);

			if (elem == null) {
				return;
			}

			MDARevision newRef = showDialog(elem, 1);

			if (newRef != null) {
				model.addRecord(newRef);
			} else {
				uncheckOutRevision(elem, -1);
			}
		} else if ("unlock".equals(e.getActionCommand())) {
			// Every selected row is unlocked on the server under the current user, and its row is
			// replaced with the returned revision.
			int[] rows = getTable().getSelectedRowsSorted();
			for (int idx1 = 0; idx1 < rows.length; idx1++) {
				MDARevision ele = getSelectedRowData(rows[idx1]);
				ele.setUserId(MesContext.instance().getPersId());
				ele = ServiceLocator.getService(MdaService.class).mdaUnlock(MesContext.instance().getSessionContext(), ele);
				model.setElementAt(rows[idx1], ele);
			}
		}

		// Lists all revisions that share the selected element id in the parent's history panel.
		if ("hist".equals(e.getActionCommand())) {
			int row = getTable().getSelectedRowSorted();
			MDARevision ele = getSelectedRowData(row);
			MdaService mdaService = ServiceLocator.getService(MdaService.class);
			List<MDARevision> revs = mdaService.mdaFindElementByElementId(MesContext.instance().getSessionContext(), ele.getId());
			parent.showHistoryPanel(revs);
		}

		if ("compare".equals(e.getActionCommand())) {
			// One selected row opens the compare selection dialog; two rows compare the first
			// sorted row (master) with the second; any other count does nothing.
			final int[] rows = getTable().getSelectedRowsSorted();
			if (rows.length > 0) {
				if (rows.length == 1) {
					MDARevision ele = getSelectedRowData(rows[0]);
					MDACompareRCSelectionDialog selCompDlg = new MDACompareRCSelectionDialog(contentController, parent, ele);
					selCompDlg.setVisible(true);
				} else if (rows.length == 2){
					MDARevision master = getSelectedRowData(rows[0]);
					MDARevision slave = getSelectedRowData(rows[1]);
					parent.showComparePanel(master,slave);
				}
			}
		}

		// Explicit search: leave external mode and clear the tree selection so reload runs the
		// search bar query.
		if ("loadData".equals(e.getActionCommand())) {
			loadfromPanel = true;
			extLoaderList = null;
			removeTreeSelection();
			reload();
		} else if ("checkin".equals(e.getActionCommand())) {

			MesConfigService configService = ServiceLocator.getService(MesConfigService.class);
			MdaService mdaService = ServiceLocator.getService(MdaService.class);
			PlantConfigItem configItem = configService.getPlantConfigItem(MesContext.instance().getSessionContext(), PlantConfigCodeEnum.WERK_KONFIG_CODE_WF_MDA_ELEMENT.getCode(), MesContext.instance().getWerkId());

			// Release goes through a workflow when the plant's element config code is a non-zero
			// integer; a non-numeric code makes parseInt throw, and actionPerformed shows the
			// error.
			boolean release = configItem != null && Integer.parseInt(configItem.getCodeValue()) != 0;

			MDARevision ele = loadRow();

			// For MdaTyp 13 or 8 the script config item wins when its code is non-zero, and
			// release is on if either code is non-zero. For example, general "0" and script "3"
			// select the script item and pass 3 to the workflow chooser.
			if (ele.getMdaTyp() == 13 || ele.getMdaTyp() == 8) {

				PlantConfigItem scriptItem = ServiceLocator.getService(MesConfigService.class).getPlantConfigItem(MesContext.instance().getSessionContext(),
						PlantConfigCodeEnum.WERK_KONFIG_CODE_WF_MDA_ELEMENT_SCRIPT.getCode(), MesContext.instance().getWerkId());
				configItem = scriptItem != null && Integer.parseInt(scriptItem.getCodeValue()) != 0 ? scriptItem : configItem;
				release = release || configItem != null && Integer.parseInt(configItem.getCodeValue()) != 0;
			}

			if (release) {

				WFChooseWorkflow dialog = new WFChooseWorkflow(MesContext.instance().getWerkId(), 7, ele, Integer.parseInt(configItem.getCodeValue()));
				dialog.show();

				// After the workflow dialog, the revision is looked up by versId and, failing
				// that, by the negated versId. Unless one of the two lookups returns exactly one
				// record, the row is left unchanged.
				List mdaElements = mdaService.mdaFindElementByVersId(MesContext.instance().getSessionContext(), ele.getVersId());

				if (mdaElements == null || mdaElements.size() != 1) {

					mdaElements = mdaService.mdaFindElementByVersId(MesContext.instance().getSessionContext(), -ele.getVersId());

					if (mdaElements == null || mdaElements.size() != 1) {
						return;
					}
				}

				ele = (MDARevision) mdaElements.get(0);
				model.setElementAt(getTable().getSelectedRowSorted(), ele);

			} else {
				// Without a workflow, the revision is checked in directly under pers_id; a null
				// result reloads the whole table instead of updating the row.
				ele.setUserId(this.pers_id);
				ele = MDAEditor.checkIn(ele);

				if (ele == null) {
					reload();
					return;
				}
				model.setElementAt(getTable().getSelectedRowSorted(), ele);
			}
		} else if ("freigabe".equals(e.getActionCommand())) {
			// Runs the workflow process attached to the selected row, then reloads the table to
			// show its new state.
			WorkflowService wfService = ServiceLocator.getService(WorkflowService.class);
			WfProcess processRowData = wfService.wfGetProcess(MesContext.instance().getSessionContext(), getSelectedRowData().getWfProcessId());

			WFRunProcessDialog dialog = new WFRunProcessDialog(MesContext.instance().getWerkId(), processRowData);
			dialog.show();
			clearTable();
			reload();

		} else if ("delete".equals(e.getActionCommand())) {
			// Undoes the checkout of the selected row and removes that row when the server reports
			// success.
			uncheckOutRevision(getSelectedRowData(), getTable().getSelectedRowSorted());
		} else if ("usage".equals(e.getActionCommand())) {
			loadMdaRootKeyForMdaRevision();
		} else if ("ADD_LW_ELEMENT".equals(e.getActionCommand())) {

			// Adds the chosen element to every root key selected in the lower table. It needs a
			// change number first; the wdup and instruction selection flags decide how that number
			// is requested, and null aborts. The chooser gets a placeholder root key with kapId 1.
			WdupAenderungsnummern erpAenderungsnummer = MDAEditor.getErpAenderungsnummer(isWdupSelected() || isInstruktion(), null, MesContext.instance().getWerkId());
			if (erpAenderungsnummer == null) {
				return;
			}
			MDARootKeyInfo dummyrootKey = new MDARootKeyInfo();
			MDARootKey dummyparent = new MDARootKey();
			dummyrootKey.setParent(dummyparent);

			// get checking of Rootkey recipevalid
			boolean valid_for_recipe = true;
			int[] rows = getLowerTable().getSelectedRowsSorted();

			for (int i = 0; i < rows.length; i++) {
				MDARootKeyInfo element = lower_model.getRecord(rows[i]);
				valid_for_recipe = valid_for_recipe && element.getParent().isValidForRecipe();
				if (!valid_for_recipe) {
					i = rows.length;
				}
			}

			dummyparent.setKapId(1);

			MDAElementChooser dialog = new MDAElementChooser(MesContext.instance().getWerkId(), 0, dummyrootKey, MDAElementChooser.MODE_ADDNEW, null);
			dialog.setVisible(true);
			MDARevision ref = dialog.getSelectedMDARevision();

			if (ref == null) {
				return;
			}
			// Both a chosen revision and an OK exit are required before anything is bound.
			if (dialog.exitBy() != StandardDialog.OK_OPTION) {
				return;
			}
			try {

				// An inactive chosen element is activated first. If activation fails, the error is
				// shown and binding still goes ahead.
				if (ref.isAktiv() == false) {
					ServiceLocator.getService(MdaService.class).mdaActivateElement(MesContext.instance().getSessionContext(), ref, -1L, MesContext.instance()
							.hasPermission(UserPermission.BIT_PERM7_ADM_MDA_EDIT_PROTECTED));

				}
			} catch (Exception exe) {
				StandardDialog.showErrorMessage(exe);
			}

			ArrayList mdaRootKeys = new ArrayList();
			for (int i = 0; i < rows.length; i++) {
				MDARootKey rootKeyInfo = lower_model.getRecord(rows[i]).getParent();
				mdaRootKeys.add(rootKeyInfo);
			}

			// Root keys are sorted by wdupId so keys sharing one appear next to each other for the
			// grouping below.
			Collections.sort(mdaRootKeys, new Comparator() {
				public int compare(Object o1, Object o2) {
					if (((MDARootKey) o1).getWdupId() > ((MDARootKey) o2).getWdupId()) {
						return 1;
					} else if (((MDARootKey) o1).getWdupId() < ((MDARootKey) o2).getWdupId()) {
						return -1;
					}
					return 0;
				}

			});

			Iterator iter = mdaRootKeys.iterator();
			long lastOldWdupId = 0;
			long lastNewWdupId = 0;
			// The first key of each wdupId group is bound as is. Each following key with the same
			// old wdupId is moved to the wdupId returned by that first bind, and its header id is
			// reset to 0. For example, keys with wdupId 5, 5, 7: the first 5 binds and returns 12,
			// the second 5 is bound as 12 with header 0, and 7 starts a new group.
			while (iter.hasNext()) {
				MDARootKey rootKey = (MDARootKey) iter.next();

				if (rootKey.getWdupId() == lastOldWdupId) {
					rootKey.setWdupId(lastNewWdupId);
					rootKey.setHeaderId(0);
				} else {
					lastOldWdupId = rootKey.getWdupId();
					lastNewWdupId = 0;
				}

				MDARootKeyInfo tempRKinfo = new MDARootKeyInfo();
				tempRKinfo.setParent(rootKey);
				MDARootKey newRootKey = MDAEditor.boundRootKeyWithElement(tempRKinfo, ref, erpAenderungsnummer);

				if (lastNewWdupId == 0 && newRootKey != null) {
					lastNewWdupId = newRootKey.getWdupId();
				}
			}
			loadMdaRootKeyForMdaRevision();
		} else if ("REMOVE_LW_ELEMENT".equals(e.getActionCommand())) {

			// Unbinds the selected upper revision from every selected lower root key, using the
			// same change-number step and wdupId grouping as the add command.
			WdupAenderungsnummern erpAenderungsnummer = MDAEditor.getErpAenderungsnummer(isWdupSelected() || isInstruktion(), null, MesContext.instance().getWerkId());
			if (erpAenderungsnummer == null) {
				return;
			}
			int[] rows = getLowerTable().getSelectedRowsSorted();
			MDARevision mdaRev = getSelectedRowData();
			if (mdaRev == null) {
				return;
			}

			List mdaRevList = new ArrayList();
			mdaRevList.add(mdaRev);

			MdaService mdaService = ServiceLocator.getService(MdaService.class);
			ArrayList rootKeyInfoList = new ArrayList();
			for (int i = 0; i < rows.length; i++) {
				MDARootKey rootKeyInfo = lower_model.getRecord(rows[i]).getParent();
				rootKeyInfoList.add(rootKeyInfo);
			}

			Collections.sort(rootKeyInfoList, new Comparator() {
				public int compare(Object o1, Object o2) {
					if (((MDARootKey) o1).getWdupId() > ((MDARootKey) o2).getWdupId()) {
						return 1;
					} else if (((MDARootKey) o1).getWdupId() < ((MDARootKey) o2).getWdupId()) {
						return -1;
					}
					return 0;
				}

			});

			Iterator iter = rootKeyInfoList.iterator();

			long lastOldWdupId = 0;
			long lastNewWdupId = 0;
			while (iter.hasNext()) {
				MDARootKey rootKey = (MDARootKey) iter.next();

				if (rootKey.getWdupId() == lastOldWdupId) {
					rootKey.setWdupId(lastNewWdupId);
					rootKey.setHeaderId(0);
				} else {
					lastOldWdupId = rootKey.getWdupId();
					lastNewWdupId = 0;
				}

				MDARootKey newRootKey = mdaService.mdaUnbindMdaRevisionsFromRootKey(MesContext.instance().getSessionContext(), rootKey, mdaRevList, MesContext.instance().getPersId(),
						erpAenderungsnummer);

				// A null result stops the loop with a warning. Keys handled earlier stay unbound,
				// and the usages are reloaded to show that state.
				if (newRootKey == null) {
					MesOptionPane.showWarnDialog(MesContext.instance().getFrame(), 58391, new ResourceString(70422));
					loadMdaRootKeyForMdaRevision();
					return;
				}

				if (lastNewWdupId == 0) {
					lastNewWdupId = newRootKey.getWdupId();
				}
			}
			loadMdaRootKeyForMdaRevision();
		} else if ("REPLACE_LW_ELEMENT".equals(e.getActionCommand())) {
			// Replaces the selected upper revision with a chosen element on each selected root
			// key. Rows with ewTyp 113 are counted: a selection mixing 113 and other rows is
			// refused with an info dialog (for example 2 of 3 rows). When all rows are 113, the
			// chooser only offers the selected revision's own type.
			WdupAenderungsnummern erpAenderungsnummer = MDAEditor.getErpAenderungsnummer(isWdupSelected() || isInstruktion(), null, MesContext.instance().getWerkId());
			if (erpAenderungsnummer == null) {
				return;
			}

			MDARootKeyInfo dummyrootKey = new MDARootKeyInfo();
			MDARootKey dummyparent = new MDARootKey();
			dummyrootKey.setParent(dummyparent);
			int allInstruktion = 0;
			// get checking of Rootkey recipevalid
			boolean valid_for_recipe = true;
			int[] rows = getLowerTable().getSelectedRowsSorted();

			for (int i = 0; i < rows.length; i++) {
				MDARootKeyInfo element = lower_model.getRecord(rows[i]);
				valid_for_recipe = valid_for_recipe && element.getParent().isValidForRecipe();
				if (element.getParent().getEwTyp() == 113) {
					allInstruktion++;
				}
			}

			dummyparent.setKapId(1);

			boolean withInstruktion = allInstruktion != 0;

			if (withInstruktion && allInstruktion != rows.length) {
				MesOptionPane.showInfoDialog(MesContext.instance().getFrame(), 73597);
				return;
			}

			ArrayList<MDATyp> excludedTypes = new ArrayList<MDATyp>(); 
			if (withInstruktion) {				
				excludedTypes.addAll(MDATyp.getMdaTyps());
				excludedTypes.remove(MDATyp.getMDATyp(getSelectedRowData().getMdaTyp()));
			}
			
			MDAElementChooser dialog = new MDAElementChooser(MesContext.instance().getWerkId(), 0, dummyrootKey, MDAElementChooser.MODE_ADDNEW, false, null, excludedTypes);

			dialog.setVisible(true);
			MDARevision ref = dialog.getSelectedMDARevision();

			if (ref == null) {
				return;
			}
			if (dialog.exitBy() != StandardDialog.OK_OPTION) {
				return;
			}
			try {

				if (ref.isAktiv() == false) {
					ServiceLocator.getService(MdaService.class).mdaActivateElement(MesContext.instance().getSessionContext(), ref, -1L, MesContext.instance()
							.hasPermission(UserPermission.BIT_PERM7_ADM_MDA_EDIT_PROTECTED));

				}
			} catch (Exception exe) {
				StandardDialog.showErrorMessage(exe);
			}

			MDARevision mdaRev = getSelectedRowData();
			if (mdaRev == null) {
				return;
			}

			List mdaRevList = new ArrayList();
			mdaRevList.add(mdaRev);

			MdaService mdaService = ServiceLocator.getService(MdaService.class);
			ArrayList mdaRootKeyInfos = new ArrayList();
			for (int i = 0; i < rows.length; i++) {
				MDARootKey rootKeyInfo = lower_model.getRecord(rows[i]).getParent();
				mdaRootKeyInfos.add(rootKeyInfo);
			}

			Collections.sort(mdaRootKeyInfos, new Comparator() {
				public int compare(Object o1, Object o2) {
					if (((MDARootKey) o1).getWdupId() > ((MDARootKey) o2).getWdupId()) {
						return 1;
					} else if (((MDARootKey) o1).getWdupId() < ((MDARootKey) o2).getWdupId()) {
						return -1;
					}
					return 0;
				}

			});

			Iterator iter = mdaRootKeyInfos.iterator();
			long lastOldWdupId = 0;
			long lastNewWdupId = 0;
			while (iter.hasNext()) {
				MDARootKey rootKey = (MDARootKey) iter.next();

				// Keys of type 113 go through the server's instruction replace in one call. Other
				// keys are first bound to the new element and then have the old revision unbound.
				// The wdupId from the unbind result is the one later keys in the same group are
				// moved to.
				if (withInstruktion) {
					mdaService.mdaReplaceInstruktionElement(MesContext.instance().getSessionContext(), rootKey, ref, mdaRev, MesContext.instance().getPersId(), true, erpAenderungsnummer);
				} else {

					if (rootKey.getWdupId() == lastOldWdupId) {
						rootKey.setWdupId(lastNewWdupId);
						rootKey.setHeaderId(0);
					} else {
						lastOldWdupId = rootKey.getWdupId();
						lastNewWdupId = 0;
					}

					MDARootKeyInfo tempRKinfo = new MDARootKeyInfo();
					tempRKinfo.setParent(rootKey);
					MDARootKey newRootKey = MDAEditor.boundRootKeyWithElement(tempRKinfo, ref, erpAenderungsnummer);

					if (newRootKey != null) {
						newRootKey = mdaService.mdaUnbindMdaRevisionsFromRootKey(MesContext.instance().getSessionContext(), newRootKey, mdaRevList, MesContext.instance().getPersId(),
								erpAenderungsnummer);
					}

					if (lastNewWdupId == 0 && newRootKey != null) {
						lastNewWdupId = newRootKey.getWdupId();
					}
				}
			}

			loadMdaRootKeyForMdaRevision();
		}
	}

	/**
	 * Undoes a checkout on the server, loading the revision first when it is not loaded. Any
	 * Throwable is reported as a server exception instead of propagating. The table row is removed
	 * only when the server reports success and row is 0 or more; callers pass -1 for revisions
	 * that were never added to the table.
	 */
	private void uncheckOutRevision(MDARevision rev, int row) {
		if (rev == null) {
			return;
		}

		if (!rev.isLoaded()) {
			rev = MDAEditor.loadElement(rev);
		}
		rev.setUserId(MesContext.instance().getPersId());
		boolean erg = false;
		try {
			erg = ServiceLocator.getService(MdaService.class).mdaUncheckout(MesContext.instance().getSessionContext(), rev);
		} catch (Throwable t) {
			MesExceptionHandler.processThrowable(t, ExceptionSource.SERVER);
		}
		if (erg && row >= 0) {
			model.removeAt(row);
			model.fireTableDataChanged();
		}
	}

	// //////////////////////////////////////////////////////////////////////////
	// Popup Handler
	// //////////////////////////////////////////////////////////////////////////
	public JPopupMenu getPopupMenu() {
		if (popup == null) {
			popup = new JPopupMenu();

			mnOpen = new EWMenuItem(Resources.AdmRes.resPool.getString(56509), "OEffnen", this, popup);
			mnNew = new EWMenuItem(Resources.AdmRes.resPool.getString(58009), "new", this, popup);
			mnCheckout = new EWMenuItem(Resources.AdmRes.resPool.getString(70648), "edit", this, popup);
			mnCheckoutMajor = new EWMenuItem(Resources.AdmRes.resPool.getString(70649), "checkoutmajor", this, popup);
			mnHist = new EWMenuItem(Resources.AdmRes.resPool.getString(74385), "hist", this, popup);
			mnCompare = new EWMenuItem(Resources.AdmRes.resPool.getString(74414), "compare", this, popup);
			popup.addSeparator();

			mnActivate = new EWMenuItem(Resources.AdmRes.resPool.getString(70020), "activate", this, popup);
			mnDeactivate = new EWMenuItem(Resources.AdmRes.resPool.getString(72756), "deactivate", this, popup);
			mnEditMin = new EWMenuItem(Resources.AdmRes.resPool.getString(70388), "editlight", this, popup);
			mnEdit = new EWMenuItem(Resources.AdmRes.resPool.getString(70387), "edit", this, popup);
			mnInstruktionEditMin = new EWMenuItem(Resources.AdmRes.resPool.getString(70388), "edit", this, popup);
			mnInstruktionEdit = new EWMenuItem(Resources.AdmRes.resPool.getString(70387), "edit", this, popup);
			mnUnlock = new EWMenuItem(Resources.AdmRes.resPool.getString(70385), "unlock", this, popup);
			mnCheckin = new EWMenuItem(Resources.AdmRes.resPool.getString(69663), "checkin", this, popup);
			mnFreigabe = new EWMenuItem(Resources.AdmRes.resPool.getString(69665), "freigabe", this, popup);
			mnDelete = new EWMenuItem(Resources.AdmRes.resPool.getString(56461), "delete", this, popup);

			popup.addSeparator();
			mnUsage = new EWMenuItem(Resources.AdmRes.resPool.getString(70386), "usage", this, popup);
		}

		Object row = getSelectedRowData();

		// twoRowsSelected is only ever true without generell, and the multi-row branch excludes
		// it, so at most one of the three branches below runs.
		boolean generell = row != null && getTable().getSelectedRowCount() == 1;
		boolean multiRowsSelected = getTable().getSelectedRowCount() > 1;
		boolean twoRowsSelected = row != null && getTable().getSelectedRowCount() == 2;
		boolean editable = false;
		boolean unlockable = false;
		boolean allUnlockable = false;
		boolean locked = false;
		boolean isInstruktion = false;
		boolean protectionActive = false;
		boolean edit_permission = MesContext.instance().hasPermission(UserPermission.BIT_ADM_BERECHTIGUNG_MDA_EDIT);
		boolean view_permission = MesContext.instance().hasPermission(UserPermission.BIT_ADM_BERECHTIGUNG_MDA_VIEW);
		boolean deactivatePermission = MesContext.instance().hasPermission(UserPermission.BIT_ADM_BERECHTIGUNG_MDA_DEACTIVATE);
		boolean protectedPermission = MesContext.instance().hasPermission(UserPermission.BIT_PERM7_ADM_MDA_EDIT_PROTECTED);
		MDARevision info = null;

		if (generell) {
			info = (MDARevision) row;

			// Editable means no workflow process and not checked out by anyone else. With
			// wfProcessId 0 and editUserId 0, edit and checkin are enabled and checkout is
			// disabled.
			if (info.getWfProcessId() == 0 && (info.getEditUserId() == pers_id || info.getEditUserId() == 0)) {
				editable = true;
			}

			if (info.getEditUserId() == pers_id) {
				unlockable = true;
			}

			if (info.getEditUserId() != pers_id && info.getEditUserId() != 0) {
				locked = true;
			}

			isInstruktion = info.getMdaTyp() == 7;
			// Protection only blocks users without the protected permission; a null isProtected
			// counts as unprotected.
			protectionActive = !protectedPermission && (info.isProtected() != null && info.isProtected());
		} else if (multiRowsSelected && !twoRowsSelected) {
			int[] rows = getTable().getSelectedRowsSorted();

			allUnlockable = true;
			for (int i = 0; i < rows.length; i++) {
				MDARevision element = getSelectedRowData(rows[i]);
				allUnlockable = allUnlockable && element.getEditUserId() == pers_id;
				protectionActive |= !protectedPermission && (element.isProtected() != null && element.isProtected());
			}
		} else if (twoRowsSelected) {
			int[] rows = getTable().getSelectedRowsSorted();

			allUnlockable = getSelectedRowData(rows[0]).getEditUserId() == pers_id && getSelectedRowData(rows[1]).getEditUserId() == pers_id;
			for (int i = 0; i < rows.length; i++) {
				MDARevision element = getSelectedRowData(rows[i]);
				if (element.getMdaTyp() != 2) {
					twoRowsSelected = false;
				}
				protectionActive |= !protectedPermission && (element.isProtected() != null && element.isProtected());
			}
		}

		// Revisions of MdaTyp 7 show the two instruction items instead of the normal edit items.
		// Both instruction items send "edit" and are told apart only by versMajor above 0 or not.
		mnInstruktionEditMin.setVisible(isInstruktion);
		mnInstruktionEdit.setVisible(isInstruktion);
		mnEditMin.setVisible(!isInstruktion);
		mnEdit.setVisible(!isInstruktion);

		mnOpen.setEnabled(generell && view_permission);
		// Every expression that reads info starts with generell, so info is only dereferenced when
		// exactly one row is selected.
		mnActivate.setEnabled(generell && !editable && !protectionActive && (edit_permission || deactivatePermission)
				&& info.getWfState() == 10 && !info.isAktiv());
		mnDeactivate.setEnabled(generell && !editable && !protectionActive && deactivatePermission && info.getWfState() == 10 && info.isAktiv());
		mnNew.setEnabled(edit_permission);
		mnCheckoutMajor.setEnabled(generell && info.getMdaTyp() != 2 && !editable && !locked && edit_permission && info.getWfState() != 1
				&& info.getWfState() != 0 && !isInstruktion && !protectionActive);
		mnHist.setEnabled(generell && info.getMdaTyp() == 2);
		mnCompare.setEnabled(twoRowsSelected || (generell && info.getMdaTyp() == 2));
		mnEdit.setEnabled(generell && editable && !protectionActive && edit_permission);
		mnEditMin.setEnabled(generell && info.getMdaTyp() == 2 && !editable && !locked && edit_permission);
		mnInstruktionEditMin.setEnabled(generell && editable && !protectionActive && edit_permission && info.getVersMajor() > 0);
		mnInstruktionEdit.setEnabled(generell && editable && !protectionActive && edit_permission && info.getVersMajor() <= 0);		
		mnCheckout.setEnabled(generell && !editable && !protectionActive && !locked && edit_permission && info.getWfState() != 1
				&& info.getWfState() != 0);
		// Checkin, delete and single unlock need no generell check, because editable and
		// unlockable can only become true in the single-row branch.
		mnCheckin.setEnabled(editable && !protectionActive && edit_permission);
		mnFreigabe.setEnabled(generell && edit_permission && !protectionActive && info.getWfProcessId() > 0 && info.getWfState() != -10
				&& info.getWfState() != 10);
		mnDelete.setEnabled(editable && edit_permission && !protectionActive);
		mnUnlock.setEnabled((unlockable || allUnlockable) && edit_permission && !protectionActive);

		mnUsage.setEnabled(generell && view_permission);

		return popup;
	}

	/**
	 * True when any selected lower row has a parent ewTyp of 101 or 102; with isInstruktion it
	 * decides how the change number is requested.
	 */
	private boolean isWdupSelected() {
		int[] rows = getLowerTable().getSelectedRowsSorted();

		for (int i = 0; i < rows.length; i++) {
			MDARootKeyInfo info = lower_model.getRecord(rows[i]);

			if (info.getParent().getEwTyp() == 101 || info.getParent().getEwTyp() == 102) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when any selected lower row has a parent ewTyp of 113; it is the any-row counterpart of
	 * the all-rows check in the lower popup.
	 */
	private boolean isInstruktion() {
		int[] rows = getLowerTable().getSelectedRowsSorted();

		for (int i = 0; i < rows.length; i++) {
			MDARootKeyInfo info = lower_model.getRecord(rows[i]);

			if (info.getParent().getEwTyp() == 113) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Popup for the lower usage table. It fills the outer lower-menu fields on first use and sends
	 * its commands back through the outer actionPerformed.
	 */
	private class InnerPopupHandler2 implements EWPopupHandler {
		private JPopupMenu lower_popup = null;

		public JPopupMenu getPopupMenu() {
			if (lower_popup == null) {
				lower_popup = new JPopupMenu();

				mn_lw_ADD = new EWMenuItem(Resources.AdmRes.resPool.getString(70650), "ADD_LW_ELEMENT", this, lower_popup);
				mn_lw_Replace = new EWMenuItem(Resources.AdmRes.resPool.getString(70651), "REPLACE_LW_ELEMENT", this, lower_popup);
				mn_lw_Remove = new EWMenuItem(Resources.AdmRes.resPool.getString(70652), "REMOVE_LW_ELEMENT", this, lower_popup);
			}

			boolean isRecipe = false;
			int[] rows = getLowerTable().getSelectedRowsSorted();
			Object rowElement = getSelectedRowData();
			// Lower actions need at least one selected lower row and a selected upper row.
			boolean generell = rows.length > 0 && rowElement != null;
			boolean isChangable = true; // at least all elements must be
			// changeable to get the generell
			// functions
			boolean isLocked = false;
			boolean isWdup = true;
			boolean isArbeitsanweiung = true;
			boolean edit_permission = MesContext.instance().hasPermission(UserPermission.BIT_ADM_BERECHTIGUNG_MDA_EDIT);
			boolean createWdup_permission = MesContext.instance().hasPermission(UserPermission.BIT_ADM_BERECHTIGUNG_STAMMDATEN_WDUP_EDIT);

			if (rowElement != null) {
				MDARevision info = (MDARevision) rowElement;
				if (info.getMdaTyp() == 2) {
					isRecipe = true;
				}
			}

			// Across all selected rows: isChangable and isArbeitsanweiung must hold for every row,
			// and isLocked is set when any row is locked by another user. isWdup needs every row
			// to have a non-empty wdup number, not to be ewTyp 113, and the wdup create
			// permission.
			for (int i = 0; i < rows.length; i++) {
				MDARootKeyInfo info = lower_model.getRecord(rows[i]);

				isChangable = isChangable && info.isChangable();
				isWdup = (isWdup 																											
								&& !info.getArtWdupNr().equals("") 
								&& createWdup_permission) 
								&& info.getParent().getEwTyp() != 113;
				isLocked = isLocked || (info.getLockedUserId() > 0 && info.getLockedUserId() != pers_id);
				isArbeitsanweiung = isArbeitsanweiung && info.getParent().getEwTyp() == 113;
			}

			// Adding is enabled when nothing is locked and rows are either editable and not all
			// 113, or all wdup. Replacing also allows an all-113 selection. Remove and replace are
			// disabled when the upper row has MdaTyp 2.
			mn_lw_ADD.setEnabled(!isLocked && generell && ((isChangable && edit_permission && !isArbeitsanweiung)||isWdup));
			mn_lw_Replace.setEnabled(!isLocked && generell && ((isChangable && edit_permission) || isWdup || isArbeitsanweiung) && !isRecipe);
			mn_lw_Remove.setEnabled(!isLocked && generell && ((isChangable && edit_permission&& !isArbeitsanweiung)||isWdup) && !isRecipe);

			return lower_popup;
		}

		public void actionPerformed(ActionEvent e) {
			// Forwarding to the outer handler gives lower menu commands the same lock and dispatch
			// as the upper menu.
			MDAElementPanel.this.actionPerformed(e);
		}
	}

}
