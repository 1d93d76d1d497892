/*
 * Shows a list of MDA revisions in a summing table and turns the recipe revisions among them into
 * an HTML change history opened in the browser. The Print toolbar action or the table's popup item
 * starts exportToHtml(), which walks the revisions in list order, loads each recipe in full and
 * writes its header table followed by one row per recipe data entry. Each row is compared by rc
 * catalog id against the rows of the previous recipe revision. rcDataTable and mappedDataTable
 * hold that shared state and are reset at the start of every export. Changed cells, added rows and
 * rows missing from the next revision are marked with background colours.
 */
package com.peldato.easyworks.mda.client.gui;

import com.peldato.artes.ihas.ServiceLocator;
import com.peldato.gui.export.BrowserRenderer;
import com.peldato.gui.export.HtmlContainer;
import com.peldato.gui.layout.GuiBorderPanel;
import com.peldato.mes.core.domain.MdaService;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDARecipe;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDARevision;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDATyp;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MdaGroup;
import com.peldato.mes.core.domain.mig.dataobjects.mda.recipe.RcData;
import com.peldato.mes.gui.MesContext;
import com.peldato.mes.gui.basic.mda.MDAElementTableModel;
import com.peldato.mes.gui.basic.table.view.EasyWorksDefaultPopupHandler;
import com.peldato.mes.gui.basic.table.view.EasyWorksSumTablePanel;
import com.peldato.mes.gui.basic.templates.dialog.StandardDialog;
import com.peldato.mes.gui.suite.MesToolBarAction;
import com.peldato.mes.gui.suite.MesToolBarListener;
import com.peldato.mes.util.container.DataContainer;
import com.peldato.resource.DateStringFormatter;
import com.peldato.resource.ResourcePool;
import com.peldato.util.logging.LogHandler;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class MDAHistoryPanel extends GuiBorderPanel implements ActionListener
{
	private static final long serialVersionUID = 7123778283232445082L;

	/**
	 * Table view whose master table carries the print popup and also exports itself as HTML for
	 * the Applications action.
	 */
	private EasyWorksSumTablePanel tablePanel = null;
	private MDAElementTableModel model = null;

	private JMenuItem printItem = null;
	/**
	 * The popup menu and its print item are built on the first popup request and reused
	 * afterwards.
	 */
	private JPopupMenu pm = null;

	/**
	 * Maps rc data type characters to message keys; initLists fills it and getType searches it.
	 */
	private ArrayList<DataContainer> types;
	
	@SuppressWarnings("unchecked")
	private Hashtable<Long, RcData> rcDataTable = new Hashtable<Long, RcData>();
	/**
	 * Keyed by rc catalog id. Holds the rows written for the current revision after the first. It
	 * is cleared at the start of each export and after each revision's removed rows are listed.
	 */
	@SuppressWarnings("unchecked")
	private Hashtable<Long, RcData> mappedDataTable = new Hashtable<Long, RcData>();

	/**
	 * GREEN marks added rows and non-positive states, YELLOW marks changed rows and states -1 or
	 * 69956, RED marks removed rows, positive states and differing cells.
	 */
	private static final String GREEN = "00ff33";
	private static final String YELLOW = "ffff33";
	private static final String RED = "#ffb7b7";
	
	public MDAHistoryPanel()
	{
		init();
	}

	/**
	 * The type list is filled before the table is built. The popup handler's own actionPerformed
	 * is empty because the print item sends its command to this panel's actionPerformed.
	 */
	private void init()
	{
		initLists();
		model = new MDAElementTableModel(null);
		tablePanel = new EasyWorksSumTablePanel(model);
		tablePanel.masterTable.setPopupHandler(new EasyWorksDefaultPopupHandler()
		{
			public void actionPerformed(ActionEvent e) {}

			public JPopupMenu getPopupMenu()
			{
				if (pm == null)
				{
					pm = new JPopupMenu();

					printItem = new JMenuItem(ResourcePool.getInstance().getMessage(77375));
					printItem.addActionListener(MDAHistoryPanel.this);
					printItem.setActionCommand("print");
					pm.add(printItem);
					
				}
				return pm;
			}
		});
		add(tablePanel, BorderLayout.CENTER);
	}

	private void initLists()
	{
		types = new ArrayList<DataContainer>();
		
		types.add(new DataContainer('V', 69894));
		types.add(new DataContainer('R', 69893));
		types.add(new DataContainer('B', 69895));
		types.add(new DataContainer('D', 69899));
	}

	/**
	 * Only the "print" command set on the popup item is handled; any other command is ignored.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().equals("print"))
		{
			exportToHtml();
		}
	}

	/**
	 * exportToHtml reads this same list back from the model, so its order decides which revision
	 * is compared against which.
	 */
	public void setData(List<MDARevision> histData)
	{
		model.setData(histData);
	}

	/**
	 * With null data a later exportToHtml returns at once without rendering anything.
	 */
	public void clearData()
	{
		model.setData(null);
	}

	/**
	 * Exports the table rows as displayed, under the history title, rather than the recipe
	 * comparison built by exportToHtml().
	 */
	@MesToolBarListener({ MesToolBarAction.Applications })
	public void exportToHtml(String extApp)
	{
		Vector text = new Vector();
		tablePanel.masterTable.exportToHtml(extApp, text, resPool.getMessage(74385));
	}

	@SuppressWarnings("deprecation")
	@MesToolBarListener({ MesToolBarAction.Print })
	public void exportToHtml(){
		// Both tables are cleared so that rows from an earlier export never count as the previous
		// revision.
		rcDataTable.clear();
		mappedDataTable.clear();
		List<MDARevision> data = model.getData();

		if (data == null || data.size() == 0)
			return;

		String strResult = "<H3>" + resPool.getMessage(74385) + "</H3>";

		for (int i = 0; i < data.size(); i++)
		{
			// only recipe revisions (MDA type 2) are exported
			if (data.get(i).getMdaTyp() == 2)
			{
				// Table rows are loaded shallowly, so each recipe is reloaded in full. A null
				// result, after loadElement's error dialog, ends the export and nothing is
				// rendered, not even revisions already processed.
				MDARecipe recipe = (MDARecipe) loadElement(data.get(i));
				if (recipe == null)
					return;

				strResult += "<HR><B>" + resPool.getMessage(74387) + "</B> ";
				strResult += "<TABLE BORDER=1><THEAD><TR>" + getHeaderForRecipe() + "</THEAD><TBODY>";
				strResult += "<TR>" + getFormattedRecipeHeader(recipe);
				strResult += "</TBODY></TABLE>";

				List recipeData = recipe.getData().getList();

				strResult += "<B>" + resPool.getMessage(69857) + "</B> ";
				strResult += "<TABLE BORDER=1><THEAD><TR>" + getHeaderForRecipeContent() + "</THEAD><TBODY>";

				if (recipeData != null && recipeData.size() > 0)
				{
					for (int j = 0; j < recipeData.size(); j++)
					{
						// first is true only when the recipe sits at list index 0. If the list
						// starts with a non-recipe revision, no recipe gets first=true. This still
						// works, because showRemovedRcData then finds every row of that recipe in
						// mappedDataTable and lists nothing as removed.
						boolean first = ((i == 0) ? true: false);
						strResult += "<TR>" + getFormattedRecipeData((RcData) recipeData.get(j), first);
					}
				}
				
				// From the second list position on, rows of the previous recipe revision that this
				// revision did not write are appended as removed. The tables are then swapped, so
				// the next revision is compared against this one only.
				if(i > 0)
					strResult += showRemovedRcData();
				
				strResult += "</TBODY></TABLE>";
			}
		}

		// The page is written into an HtmlContainer under one file name, which also serves as its
		// root page, and is then handed to the browser renderer.
		HtmlContainer container = new HtmlContainer();
		PrintStream out = container.createPrintStream("mda_hist.html");
		container.setRootId("mda_hist.html");
		HtmlContainer.streamHtmlHeader(out, resPool.getMessage(74385));
		out.println(strResult);
		HtmlContainer.streamHtmlFooter(out);
		BrowserRenderer.getInstance().render(container);
	}
	/**
	 * after everything is done
	 * we remove the used rcdata nodes
	 * if we find any it means that they
	 * are not used anymore ao we removed them
	 * when a revision is compared.
	 * But we want to show them to
	 * indicate that they are removed.
	 */
	@SuppressWarnings("unchecked")
	private String showRemovedRcData(){
		String strResult = "";
		
		// Every id written for the current revision is taken out of rcDataTable and copied to
		// temp; whatever is left came only from the previous revision and is printed as a removed
		// row. Example: previous ids 1,2,3 and current ids 2,3,4 leave id 1, shown with a red
		// minus, and afterwards rcDataTable holds 2,3,4. Removed rows appear in hashtable
		// enumeration order, not recipe order.
		Enumeration<Long> keys = mappedDataTable.keys();
		Hashtable<Long, RcData> temp = new Hashtable<Long, RcData>();
		
		while (keys.hasMoreElements()){
			Long KEY = keys.nextElement();
			rcDataTable.remove(KEY);
			temp.put(KEY, mappedDataTable.get(KEY));
		}
		
		Enumeration<RcData> data = rcDataTable.elements();
		
		while (data.hasMoreElements()){
			strResult += "<TR>" + colorFormatRow(data.nextElement(), null, true);
		}
		
		// Swapping in temp makes the current revision's rows the baseline for the next one. If the
		// revision had no rows, every earlier row is listed as removed and the baseline becomes
		// empty.
		rcDataTable=temp;
		mappedDataTable.clear();
			
		return strResult;
	}
	
	/**
	 * the MDAElementTableModel uses a shallow Dataloading.
	 * We need the full data
	 */
	@SuppressWarnings("unused")
	private MDARevision loadElement(MDARevision elem)
	{
		try
		{
			if (elem == null)
			{
				return elem;
			}

			// An element that is already loaded and has a non-zero workflow process id is returned
			// unchanged. Any other element is fetched again through MdaService with the current
			// session context.
			if ((elem == null || elem.isLoaded()) && elem.getWfProcessId() != 0)
			{
				return elem;
			}

			elem = ServiceLocator.getService(MdaService.class).mdaLoad(MesContext.instance().getSessionContext(), elem);
		}
		catch (Exception e)
		{
			// Any failure is shown in an error dialog and reported as null, which exportToHtml
			// treats as the signal to stop.
			StandardDialog.showErrorMessage(e);
			return null;
		}

		return elem;
	}
	
	private String getHeaderForRecipe(){

		String strResult = "";

		// These 13 header cells match, in order, the 13 cells written by getFormattedRecipeHeader.
		strResult += "<TH>" + resPool.getString(69896) + "<TH>" 
		+ resPool.getString(70262) + "<TH>" 
		+ resPool.getString(69883) + "<TH>" 
		+ resPool.getString(70217) + "<TH>" 
		+ resPool.getString(70218) + "<TH>" 
		+ resPool.getString(69929) + "<TH>" 
		+ resPool.getString(70219) + "<TH>" 
		+ resPool.getString(70263) + "<TH>" 
		+ resPool.getString(70220) + "<TH>"
		+ resPool.getString(70221) + "<TH>" 
		+ resPool.getString(69915) + "<TH>" + resPool.getString(70393) + "<TH>" 
		+ resPool.getString(72624) + "\r\n";

		return strResult;
	}

	private String getFormattedRecipeHeader(MDARecipe data)
	{
		String strResult = "\r\n";

		strResult += "<TD>" + getState(data) + "<TD>" + data.getInfo() + "<TD>" 
		+ MDATyp.getTypBez(data.getMdaTyp()) + "<TD>" + data.getVersName() + "<TD>" + data.getVersDesc()
		+ "<TD>" + data.getName() + "<TD>" + data.getDesc() + "<TD>" + convertMajorMinorToVersionObj(data)
		+ "<TD>" + DateStringFormatter.globalDateTimeFormat.format(data.getAnlauf())
		+ "<TD>&nbsp;" + DateStringFormatter.globalDateTimeFormat.format(data.getAuslauf())
		+ "<TD>" + data.isAktivObj().toString();

		// The root reference cell stays empty when there is no reference or its running number is
		// not positive.
		if (data.getRootKeyRef() != null && data.getRootKeyRef().getLfdNr() > 0)
			strResult += "<TD>" + data.getRootKeyRef().getLfdNr();
		else
			strResult += "<TD>";

		// For a root group the cell shows the type name looked up by the group id itself; other
		// groups show their group path.
		if (MdaGroup.isRootNode(data.getGroupid()))
			strResult += "<TD>" + MDATyp.getTypBez((int) data.getGroupid());
		else
			strResult += "<TD>" + data.getGrouppath();

		return strResult;
	}
	
	private String getHeaderForRecipeContent(){
		String strResult = "";
		
		// These 19 header cells line up with a content row: the marker cell from the row prefix,
		// the state cell, then the 17 value cells written by colorFormatRow.
		strResult += "<TH>" + resPool.getString(70077) + "<TH>" 
		+	resPool.getString(69896) + "<TH>" 
		+	resPool.getString(69884) + "<TH>" 
		+	resPool.getString(69883) + "<TH>" 
		+	resPool.getString(69882) + "<TH>" 
		+	resPool.getString(69881) + "<TH>" 
		+	resPool.getString(69885) + "<TH>" 
		+	resPool.getString(69880) + "<TH>" 
		+	resPool.getString(69879) + "<TH>" 
		+	resPool.getString(69878) + "<TH>" 
		+	resPool.getString(69877) + "<TH>" 
		+	resPool.getString(69876) + "<TH>" 
		+	resPool.getString(69875) + "<TH>" 
		+	resPool.getString(69874) + "<TH>" 
		+	resPool.getString(69873) + "<TH>" 
		+	resPool.getString(69872) + "<TH>" 
		+	resPool.getString(69868) + "<TH>" 
		+	resPool.getString(69869) + "<TH>" 
		+	resPool.getString(69870) + "\r\n";
		
		return strResult;
	}
	/**
	 * compares by rc catalog id
	 * returns formatted html string for one rcdata object
	 * 
	 * @param data
	 * @param first true for the first revision, whose data
	 * is not kept for the removed-data check
	 */
	private String getFormattedRecipeData(RcData data, boolean first){
		
		Long ID = data.getRcCatalogId();
		RcData old = null;
		
		// An id already in rcDataTable came from the previous revision, or from earlier in this
		// one, and becomes the row to compare against. Recording it in mappedDataTable keeps it
		// out of the removed list.
		if(rcDataTable.containsKey(ID)){
			// if we already have that rcdata object we get it and compare		
			old = rcDataTable.get(ID);
			// we store the data we used for ne next comparison
			mappedDataTable.put(ID, data);
		}

		// Later revisions record every row, so showRemovedRcData can tell which earlier ids are
		// still present.
		if(!first)
			mappedDataTable.put(ID, data);
		// always keep the current one as the old data for the next revision
		rcDataTable.put(ID, data);
		
		return colorFormatRow(data, old, false);
	}
	/**
	 * The first cell is coloured by the state of the row.
	 * Then we check if there is some old data we know about;
	 * if there is we compare all columns and mark the differing ones,
	 * otherwise the row is marked as added or removed.
	 */
	private String colorFormatRow(RcData data, RcData old, boolean removed){
		String strResult = "";
		String strPrefix = "\r\n";
		
		// The state cell is left empty and only carries colour. State -1 or 69956 gives yellow,
		// any other positive state red, and zero or any other negative state green; for example,
		// state 3 is red and state -5 is green.
		if ((data.getState() != -1 && data.getState() != 69956)) {
			if (data.getState() > 0)
				strResult += "<td bgcolor='" + RED + "' >";
			else
				strResult += "<td bgcolor='" + GREEN + "' >";
		} else
			strResult += "<td bgcolor='" +YELLOW +"' >";
		
		
		// Without an earlier row, the marker cell shows + in green for a new row or - in red for a
		// removed one, and the values are written uncoloured.
		if (old == null){
			if (!removed)
				strPrefix += "<TD bgcolor='" + GREEN + "'><I>+</I>";
			else
				strPrefix += "<TD bgcolor='" + RED + "'><I>-</I>";
			
			strResult +=  "<TD>" + data.getName() + "<TD>" + getType(data.getTyp())
			+ "<TD>" + data.getRemark() + "<TD>" + Boolean.toString(data.getVisible() == 'J')
			+ "<TD>" + data.getNomVal() + "<TD>" + data.getMinVal()
			+ "<TD>" + data .getMaxVal() + "<TD>" + data.getToleranz()
			+ "<TD>" + data.getUnit() + "<TD>" + data.getMesstypObj().toString()
			+ "<TD>" + data.getMinValEgOk() + "<TD>" + data.getMaxValEgOk()
			+ "<TD>" + data.getMinValEgAus() + "<TD>" + data.getMaxValEgAus()
			+ "<TD>" + data.getWeighting() + "<TD>" + String.valueOf(data.getDistributionType())
			+ "<TD>" + String.valueOf(data.getConfidenceInterval());
		}
		else{
			// With an earlier row, the marker cell says Changed when any field differs, and each
			// value cell that differs is shaded red.
			strPrefix += compareRcData(data, old);
			strResult += colorColumnByValue(data.getName(), old.getName())
			+ colorColumnByValue(getType(data.getTyp()), getType(old.getTyp()))
			+ colorColumnByValue(data.getRemark(), old.getRemark())
			+ colorColumnByValue(Boolean.toString(data.getVisible() == 'J'), Boolean.toString(old.getVisible() == 'J'))  
			+ colorColumnByValue(data.getNomVal(), old.getNomVal())
			+ colorColumnByValue(data.getMinVal(), old.getMinVal())
			+ colorColumnByValue(data.getMaxVal(), old.getMaxVal())
			+ colorColumnByValue(data.getToleranz(), old.getToleranz())
			+ colorColumnByValue(data.getUnit(), old.getUnit())
			+ colorColumnByValue(data.getMesstypObj(), old.getMesstypObj())
			+ colorColumnByValue(data.getMinValEgOk(), old.getMinValEgOk())
			+ colorColumnByValue(data.getMaxValEgOk(), old.getMaxValEgOk())
			+ colorColumnByValue(data.getMinValEgAus(), old.getMinValEgAus())
			+ colorColumnByValue(data.getMaxValEgAus(), old.getMaxValEgAus())
			+ colorColumnByValue(data.getWeighting(), old.getWeighting())
			+ colorColumnByValue(String.valueOf(data.getDistributionType()), String.valueOf(old.getDistributionType()))
			+ colorColumnByValue(String.valueOf(data.getConfidenceInterval()), String.valueOf(old.getConfidenceInterval()));
		}
		// The marker cell is emitted before the state cell, so it sits under the first content
		// header.
		return strPrefix + strResult;
	}
	
	private String compareRcData(RcData data, RcData old){
		final String CHANGED = "<TD bgcolor='"+YELLOW+"'><I>Changed</I>";
		
		// Fields are checked in column order and the first difference ends the check. Text fields
		// ignore case and the other fields use !=. The measuring type is compared through
		// getMesstyp rather than through the object shown in the table.
		if(!data.getName().equalsIgnoreCase(old.getName()))
			return CHANGED;
		if(data.getTyp() != old.getTyp())
			return CHANGED;
		if(!data.getRemark().equalsIgnoreCase(old.getRemark()))
			return CHANGED;
		if(data.getVisible() != old.getVisible())
			return CHANGED;
 		if(!data.getNomVal().equalsIgnoreCase(old.getNomVal()))
			return CHANGED;
		if(!data.getMinVal().equalsIgnoreCase(old.getMinVal()))
			return CHANGED;
		if(!data.getMaxVal().equalsIgnoreCase(old.getMaxVal()))
			return CHANGED;
		if(!data.getToleranz().equalsIgnoreCase(old.getToleranz()))
			return CHANGED;
		if(!data.getUnit().equalsIgnoreCase(old.getUnit()))
			return CHANGED;
		if(data.getMesstyp() != old.getMesstyp())
			return CHANGED;
		if(!data.getMinValEgOk().equalsIgnoreCase(old.getMinValEgOk()))
			return CHANGED;
		if(!data.getMaxValEgOk().equalsIgnoreCase(old.getMaxValEgOk()))
			return CHANGED;
		if(!data.getMinValEgAus().equalsIgnoreCase(old.getMinValEgAus()))
			return CHANGED;
		if(!data.getMaxValEgAus().equalsIgnoreCase(old.getMaxValEgAus()))
			return CHANGED;
		if(data.getWeighting() != old.getWeighting())
			return CHANGED;
		if(data.getDistributionType() != old.getDistributionType())
			return CHANGED;
		if(data.getConfidenceInterval() != old.getConfidenceInterval())
			return CHANGED;
		
		// An identical row gets an empty marker cell, so the column count stays the same.
		return "<TD>";
	}
	
	private String colorColumnByValue(Object data, Object compare){
		String TD = "<TD>";
		String TD_DIFF = "<TD bgcolor='"+RED+"'>";
		
		// Uses equals on the displayed values, so text that differs only in case is shaded here,
		// although compareRcData ignores case.
		if (data.equals(compare))
			return TD + data.toString();
		
		return TD_DIFF + data.toString();
	}
	/**
	 * resolves the given types to a string
	 * 
	 * @param type
	 */
	private String getType(char type){
		for(int i = 0; i < types.size(); i++){
			// The stored value is unboxed to a char for the comparison; an unknown type character
			// yields an empty cell text.
			if((Character) types.get(i).getValue() == type){
				return resPool.getMessage(types.get(i).getResourceKeyText());
			}
		}
		return "";
	}
	/**
	 * resolves the given state to a string
	 * 
	 * @param info
	 */
	private String getState(MDARecipe info)
	{
		// The workflow is checked first. With a process id, wfState -10 and 10 each have their own
		// text and every other state shares a third. Without one, a non-zero edit user id picks
		// one text and anything else a default text.
		if (info.getWfProcessId() != 0)
		{
			if (info.getWfState() == -10)
				return resPool.getString(70272);
			else if (info.getWfState() == 10)
				return resPool.getString(58505);
			else
				return resPool.getString(70273);
		}
		else if (info.getEditUserId() != 0)
			return resPool.getString(70276);
		else
			return resPool.getString(70275);
	}
	/**
	 * formats major/minor; if either of them is
	 * a negativ Value -> Version -> negativ
	 * !!!!! Fallback to default if it does not work !!!!
	 * the RetValue is an object -> needs to be parsed to String before putting it into a table
	 * 
	 * @param info
	 */
	private Object convertMajorMinorToVersionObj(MDARevision info)
	{
		long major = info.getVersMajorDisplay();
		long minor = info.getVersMinor();
		boolean isNegativ = false;
		// One sign covers the whole version: if either part is negative, a leading minus is put
		// before the absolute values. So major 3 with minor -2 renders as -3.2, and major -1 with
		// minor -4 as -1.4.
		if (minor < 0)
			isNegativ=true;
		else if (major < 0)
			isNegativ=true;

		major = Math.abs(major);
		minor = Math.abs(minor);

		try
		{
			if (isNegativ)
				return "-" + major + "." + minor;
			else
				return major + "." + minor;
		}
		catch (Exception ex)
		{
			LogHandler.info("error parsing major/minor Version:" + major + "/" + minor + " to Double");
			return major + "." + minor;
		}
	}
}
