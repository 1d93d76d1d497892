/*
 * Supplies the rows and columns for a read-only Swing table of MDA root key records. setData
 * optionally filters the incoming list by a plant setting (in usage-list mode only), stores it,
 * and then shows or hides columns depending on which attributes at least one row actually fills.
 * getValueAt maps each column index to one field or a cell-marker object of the record. It wraps
 * every value of a row whose parent has no assigned MDA elements in the shared green colorValue.
 * Column identity is the header text: createColumnModel registers each header, and
 * hideColumn/showColumn look columns up by that same text.
 */
package com.peldato.easyworks.mda.client.gui;

import com.peldato.artes.ihas.ServiceLocator;
import com.peldato.gui.GuiConstants;
import com.peldato.gui.exception.ExceptionSource;
import com.peldato.gui.util.ColorValue;
import com.peldato.mes.core.config.domain.PlantConfigCodeEnum;
import com.peldato.mes.core.domain.BasicService;
import com.peldato.mes.core.domain.mig.dataobjects.bde.WerkKonfig;
import com.peldato.mes.core.domain.mig.dataobjects.glo.QsCode;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDAAttribute;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDARootKeyInfo;
import com.peldato.mes.core.domain.mig.dataobjects.mda.MDATyp;
import com.peldato.mes.gui.MesContext;
import com.peldato.mes.gui.MesExceptionHandler;
import com.peldato.mes.gui.basic.adis.ArtikelCellMarker;
import com.peldato.mes.gui.basic.advice.AdviceCellMarker;
import com.peldato.mes.gui.basic.bom.ProductRevisionCellMarker;
import com.peldato.mes.gui.basic.cache.EwClientCache;
import com.peldato.mes.gui.basic.charge.ChargeCellMarker;
import com.peldato.mes.gui.basic.table.model.EasyWorksDefaultTableModel;
import com.peldato.mes.gui.basic.table.view.EasyWorksDefaultTable;
import com.peldato.mes.gui.basic.wdup.WdupCellMarker;
import com.peldato.util.tool.ValueParser;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;

import org.apache.commons.lang.StringUtils;

class MDAHeaderTableModel extends EasyWorksDefaultTableModel<MDARootKeyInfo> {

  private static final long serialVersionUID = 6987202515564121460L;
  /**
   * Singleton client cache; getValueAt reads the "QsCodes" list from it to turn a defect type into
   * its code number for column 23.
   */
  EwClientCache cache = EwClientCache.getInstance();

  // Column headers, in the order of the cases in getValueAt
  private String COLUMN_1 = resPool.getString(70392);
  private String COLUMN_2 = resPool.getString(70415);
  private String COLUMN_3 = resPool.getString(70394);
  private String COLUMN_4 = resPool.getString(70395);
  private String COLUMN_5 = resPool.getString(70396);
  private String COLUMN_6 = resPool.getString(70397);
  private String COLUMN_7 = resPool.getString(70398);
  private String COLUMN_8 = resPool.getString(70399);
  private String COLUMN_9 = resPool.getString(70400);
  private String COLUMN_10 = resPool.getString(70401);
  private String COLUMN_11 = resPool.getString(70479);
  private String COLUMN_12 = resPool.getString(70403);
  private String COLUMN_13 = resPool.getString(70404);
  private String COLUMN_14 = resPool.getString(70405);
  private String COLUMN_15 = resPool.getString(70406);
  private String COLUMN_16 = resPool.getString(70407);
  private String COLUMN_17 = resPool.getString(70408);
  private String COLUMN_18 = resPool.getString(70409);
  private String COLUMN_19 = resPool.getString(70410);
  private String COLUMN_20 = resPool.getString(70412);
  private String COLUMN_21 = resPool.getString(70411);
  private String COLUMN_22 = resPool.getString(70413);
  private String COLUMN_23 = resPool.getString(70414);
  private String COLUMN_24 = resPool.getString(73242);
  private String COLUMN_25 = resPool.getString(70687);
  private String COLUMN_26 = resPool.getString(70711);
  private String COLUMN_27 = resPool.getString(70710);
  private String COLUMN_28 = resPool.getString(70402);
  private String COLUMN_29 = resPool.getString(70761);
  private String COLUMN_30 = resPool.getString(71143);
  private String COLUMN_31 = resPool.getString(72778);
  private String COLUMN_32 = resPool.getString(73330);
  private String COLUMN_33 = resPool.getString(73969);
  private String COLUMN_34 = resPool.getString(79760);
  private String COLUMN_35 = resPool.getString(79776);
  private String COLUMN_36 = resPool.getString(79777);
  private String COLUMN_37 = resPool.getString(79778);
  private String COLUMN_38 = resPool.getString(81996);
  private String COLUMN_39 = resPool.getString(62267);
  private String COLUMN_40 = resPool.getString(62803);
  private String COLUMN_41 = resPool.getString(83656);
  private String COLUMN_42 = resPool.getString(97723);
  private String COLUMN_43 = resPool.getString(97725);
  private String COLUMN_44 = resPool.getString(98027);
  private String COLUMN_45 = resPool.getString(78097);
  private String COLUMN_46 = resPool.getString(99290);
  
  /**
   * The array position is the model column index used by addColumn, getValueAt and
   * hideColumnsByAttributeSet, so reordering entries here means renumbering the switch cases and
   * the show/hide calls too.
   */
  private String[] columns = { COLUMN_1, COLUMN_2, COLUMN_3, COLUMN_4, COLUMN_5, COLUMN_6, COLUMN_7, COLUMN_8,
      COLUMN_9, COLUMN_10, COLUMN_11, COLUMN_12, COLUMN_13, COLUMN_14, COLUMN_15, COLUMN_16, COLUMN_17,
      COLUMN_18, COLUMN_19, COLUMN_20, COLUMN_21, COLUMN_22, COLUMN_23, COLUMN_24,
      COLUMN_25, COLUMN_26, COLUMN_27, COLUMN_28, COLUMN_29, COLUMN_30, COLUMN_31, COLUMN_32,
      COLUMN_33, COLUMN_34, COLUMN_35, COLUMN_36, COLUMN_37, COLUMN_38, COLUMN_39, COLUMN_40, COLUMN_41, COLUMN_42, COLUMN_43, COLUMN_44, COLUMN_45, COLUMN_46 };

  /**
   * Read in parallel with columns by createColumnModel, so widths[i] is the initial width of
   * columns[i].
   */
  private int[] widths = { 10, 60, 80, 120, 80, 120, 80, 120, 80, 120, 120, 120, 80, 80, 80, 120, 80,
      80, 80, 80, 120, 120, 120,
      120, 120, 120, 120, 120, 120, 120, 120, 120, 120, 120, 120, 120, 80 , 120, 120, 80,
      80, 80, 120, 120, 80, 80, 120};

  /**
   * Status icons for column 0; which one is shown depends on lock owner, release state,
   * changeability and workflow state.
   */
  final ImageIcon UPD_STATE_ORG_ICON = resPool.getImageIcon(67158);
  final ImageIcon UPD_STATE_LOCK_ICON = resPool.getImageIcon(67044);
  final ImageIcon UPD_STATE_UNRELEASED_ICON = resPool.getImageIcon(67046);
  final ImageIcon WF_PROCESS_INITIALISIERT = resPool.getImageIcon(69640);
  final ImageIcon WF_PROCESS_DENIED = resPool.getImageIcon(67040);

  /**
   * Filled from the MesContext frame in the constructor.
   */
  Frame frame = null;
  /**
   * When true, setData checks the plant setting that may filter out older versions of the same
   * work instruction before showing rows.
   */
  private boolean usageList = false;
  /**
   * Id of the logged-in person, compared with a record's lock owner so that only locks held by
   * other users show the lock icon.
   */
  private long persId = 0L;

  /**
   * Field initializers, including the header strings and the columns array, run before this body,
   * so createColumnModel already has every column to register.
   */
  public MDAHeaderTableModel(boolean aUsageList) {
    super("MdaSelectionTabelModel");
    frame = MesContext.instance().getFrame();
    persId = MesContext.instance().getPersId();
    usageList = aUsageList;
    createColumnModel();
    // colorValue is the inherited holder that getColorValue refills for each cell of a row without
    // assigned elements.
    colorValue = new ColorValue(GuiConstants.COLOR_GREEN, GuiConstants.COLOR_GREEN.getSelectionColor());
  }

  /**
   * Create the column model.<br>
   * <br>
   * 
   */
  public void createColumnModel() {
    // Each header string serves as both the column name and its identifier, and
    // hideColumn/showColumn later find the column by that text.
    for (int i = 0; i < columns.length; i++) {
      addColumn(columns[i], columns[i], i, widths[i]);
    }
  }

  /**
   * Setup the model data.<br>
   * <br>
   * 
   * @param grpStammDaten the rows to show
   */
  public void setData(List<MDARootKeyInfo> grpStammDaten) {
    // Stays false unless usage-list mode is on and the plant setting reads as a non-zero number,
    // so normal lists are never filtered.
    boolean doFilter = false;
    if (usageList) {
      try {
        // Create service
        BasicService basService = ServiceLocator.getService(BasicService.class);

        // The enum code is converted to an int through Long, and the lookup is scoped to the
        // current session and plant.
        List<WerkKonfig> configs = basService.getWerkKonfigbyCode(MesContext.instance().getSessionContext(),
            Long.valueOf(PlantConfigCodeEnum.WERK_KONFIG_CODE_MDA_USAGELIST_WDUP_FILTER.getCode()).intValue(),
            MesContext.instance().getWerkId());

        // Filtering turns on only for exactly one matching config row; none or several rows leave
        // it off. A non-numeric code value makes parseInt throw, which the catch below reports
        // while doFilter stays false.
        if (configs.size() == 1) {
          WerkKonfig konfi = configs.get(0);
          if(konfi != null && Integer.parseInt(konfi.getCodeValue()) != 0) {
            doFilter = true;
          }
        }
      } catch (Throwable ex) {
        // Any failure of the service lookup is reported as a server exception, and the full
        // unfiltered list is shown.
        MesExceptionHandler.processThrowable(ex, ExceptionSource.SERVER);
      }
    }

    if(doFilter) {
      // Maps the key "WdupNr/ALT/" to the lowest version among released, active rows with a
      // non-empty WdupNr.
      HashMap<String, Long> hitlist = new HashMap<String, Long>();
      List<MDARootKeyInfo> resultList = new ArrayList<MDARootKeyInfo>();
      String key = "";
      long vers = 0;
      for (MDARootKeyInfo grpStammDatenEntry : grpStammDaten) {
        // Version strings are parsed with Long.valueOf in both passes, so they must be numeric for
        // every row that takes part in the comparison.
        key = grpStammDatenEntry.getArtWdupNr() + "/" + grpStammDatenEntry.getArtWdupALT() + "/";
  
        if (grpStammDatenEntry.isReleased() && !grpStammDatenEntry.getArtWdupNr().equals("") 
            && grpStammDatenEntry.isWdupAktiv()) {
          if (!hitlist.containsKey(key)) {
            hitlist.put(key, Long.valueOf(grpStammDatenEntry.getArtWdupVERS()));
          } else {
            vers = hitlist.get(key).longValue();
            // Keeps the smaller version. Example: released active rows of "A/1/" with versions 5
            // then 3 leave 3 in hitlist.
            if (Long.valueOf(grpStammDatenEntry.getArtWdupVERS()) < vers) {
              hitlist.put(key, Long.valueOf(grpStammDatenEntry.getArtWdupVERS()));
            }
          }
        }
      }
  
      // Second pass keeps, in original order, every row whose group has no qualifying entry, plus
      // rows of listed groups with a version at or above the stored minimum. Continuing the
      // example, an unreleased row of "A/1/" with version 2 is dropped, while versions 3 and 5
      // stay.
      for (MDARootKeyInfo grpStammDatenEntry : grpStammDaten) {
        key = grpStammDatenEntry.getArtWdupNr() + "/" + grpStammDatenEntry.getArtWdupALT() + "/";
        if (hitlist.containsKey(key)) {
          vers = hitlist.get(key).longValue();
          if (Long.valueOf(grpStammDatenEntry.getArtWdupVERS()) >= vers) {
            resultList.add(grpStammDatenEntry);
          }
        } else {
          resultList.add(grpStammDatenEntry);
        }
      }
      
      grpStammDaten = resultList;
    }

    // The filtered list, when filtering applied, replaces the argument before it is stored, so row
    // indexes in getValueAt refer to it.
    setValues(grpStammDaten);
    
    
    // Column visibility is recomputed only for a non-empty list. An empty list keeps whatever
    // columns the previous data left visible.
    if (!grpStammDaten.isEmpty()) {
      // Collects every attribute that at least one row fills. A column is then shown if any row
      // needs it, even when most rows leave it blank.
      Set<MDAAttribute> attribSet = new HashSet<MDAAttribute>();
      for (MDARootKeyInfo grpStammDatum : grpStammDaten) {
        // A test step head with attributive data, or with variable data below, switches the table
        // to its test-step column layout.
        if (grpStammDatum.getTpHead() != null && grpStammDatum.getTpaData() != null) {
          attribSet.add(MDAAttribute.ATTR_ATTRIBUTIVE_TEST_STEP_ID);
        }

        if (grpStammDatum.getTpHead() != null && grpStammDatum.getRcData() != null) {
          attribSet.add(MDAAttribute.ATTR_VARIABLE_TEST_STEP_ID);
        }

        if (!grpStammDatum.getArtNr().equals("")) {
          attribSet.add(MDAAttribute.ATTR_ARTIKEL_NR);
        }

        if (!grpStammDatum.getArtBez().equals("")) {
          attribSet.add(MDAAttribute.ATTR_ARTIKEL_BEZ);
        }

        if (!grpStammDatum.getArtGrpNr().equals("")) {
          attribSet.add(MDAAttribute.ATTR_ARTGRP_NR);
          attribSet.add(MDAAttribute.ATTR_ARTGRP_BEZ);
        }

        if (!grpStammDatum.getMaGrpNr().equals("")) {
          attribSet.add(MDAAttribute.ATTR_MA_GRP_NR);
          attribSet.add(MDAAttribute.ATTR_MA_GRP_BEZ);
        }

        if (!grpStammDatum.getLineNr().equals("")) {
          attribSet.add(MDAAttribute.ATTR_LINE_NR);
          attribSet.add(MDAAttribute.ATTR_LINE_BEZ);
        }

        if (!grpStammDatum.getKapNr().equals("")) {
          attribSet.add(MDAAttribute.ATTR_KAP_NR);
          attribSet.add(MDAAttribute.ATTR_KAP_NR);
        }

        if (!grpStammDatum.getArtWdupNr().equals("")) {
          attribSet.add(MDAAttribute.ATTR_WDUP_NR);
          attribSet.add(MDAAttribute.ATTR_WDUP_BEZ);
          attribSet.add(MDAAttribute.ATTR_WDUP_ALT);
          attribSet.add(MDAAttribute.ATTR_WDUP_VERS);
          attribSet.add(MDAAttribute.ATTR_WDUP_MAXVERS);
        }

        if (!grpStammDatum.getAsNr().equals("")) {
          attribSet.add(MDAAttribute.ATTR_AS_NR);
          attribSet.add(MDAAttribute.ATTR_AS_BEZ);
          attribSet.add(MDAAttribute.ATTR_AS_AVO);
        }
        
        if (grpStammDatum.getParent().getStkVers() != 0) {
          attribSet.add(MDAAttribute.ATTR_STK_VERS);
        }

        if (grpStammDatum.getParent().getFart() != 0) {
          attribSet.add(MDAAttribute.ATTR_FART);
        }
        
        if (!grpStammDatum.getAsCatName().equals("")) {
          attribSet.add(MDAAttribute.ATTR_WDUP_CAT_NAME);
          attribSet.add(MDAAttribute.ATTR_WDUP_CAT_BEZ);
        }

        if (!grpStammDatum.getChargeExt().equals("")) {
          attribSet.add(MDAAttribute.ATTR_CHARGE_NR);
        }

        if (grpStammDatum.getStkHost() != null && !grpStammDatum.getStkHost().equals("")) {
          attribSet.add(MDAAttribute.ATTR_STK_HOST);
        }

        // Requires at least two characters in the defect description; the positive defect type
        // check below adds the same attribute, so either condition shows both defect columns.
        if (grpStammDatum.getFehlerBez() != null && grpStammDatum.getFehlerBez().length() > 1) {
          attribSet.add(MDAAttribute.ATTR_FEHLER_CODE);
        }
        
        if( grpStammDatum.getParent().getFehlArt() > 0) {
          attribSet.add(MDAAttribute.ATTR_FEHLER_CODE);
        }

        if (!grpStammDatum.getInstructionName().equals("")) {
          attribSet.add(MDAAttribute.ATTR_INSTRUKTION_NAME);
        }

        if (!grpStammDatum.getAdvice().equals("")) {
          attribSet.add(MDAAttribute.ATTR_ADVICE);
        }

        if (!grpStammDatum.getDynChargeExt().equals("")) {
          attribSet.add(MDAAttribute.ATTR_AS_DYN);
        }

        if (!grpStammDatum.getSnrMatExt().equals("")) {
          attribSet.add(MDAAttribute.ATTR_CONTAINER_NR);
        }

        // Because && binds tighter than ||, a row counts as having equipment either with a
        // positive PM id or with a non-null, non-empty PM number.
        boolean hasEquipment = grpStammDatum.getParent().getPmId() > 0
            || grpStammDatum.getParent().getPmNr() != null && grpStammDatum.getParent().getPmNr().length() > 0;

        if (hasEquipment) {
          attribSet.add(MDAAttribute.ATTR_EQUIPMENT_NR);
        }

        if (!grpStammDatum.getEquipmentNrExt().equals("")) {
          attribSet.add(MDAAttribute.ATTR_EQUIPMENT_NR_EXT);
        }

        if (grpStammDatum.getParent().getPmIndex() != null && grpStammDatum.getParent().getPmIndex().length() > 0) {
          attribSet.add(MDAAttribute.ATTR_EQUIPMENT_INDEX);
        }
        
        if (!grpStammDatum.getWeNr().equals("")) {
          attribSet.add(MDAAttribute.ATTR_WE_NR);
        }

        if (grpStammDatum.getParent().getWePos() > 0) {
          attribSet.add(MDAAttribute.ATTR_WE_POS);
        }

        if (!grpStammDatum.getSnrExt().equals("")) {
          attribSet.add(MDAAttribute.ATTR_SERIALNUMBER);
        }
        if (StringUtils.isNotEmpty(grpStammDatum.getResourceName())) {
          attribSet.add(MDAAttribute.ATTR_COMPONENT_NAME);
          attribSet.add(MDAAttribute.ATTR_COMPONENT_ID);
        }
      }
      // Passes the collected set to the table view; nothing happens there while the model has no
      // table attached.
      hideColumnsByAttributeSet(attribSet);
    }

    

    // Tell the table that it needs to repaint
    // itself.
    fireTableDataChanged();
    // After the data event, a structure event tells listeners that the set of visible columns may
    // have changed.
    fireTableStructureChanged();
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.table.TableModel#getColumnCount()
   */
  public int getColumnCount() {
    // Counts every defined column, hidden or not, because hiding happens in the table view and not
    // in this model.
    return columns.length;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * javax.swing.table.TableModel#isCellEditable(int, int)
   */
  public boolean isCellEditable(int rowIndex, int columnIndex) {

    // No cell can ever be edited; the table is display-only.
    return false;
  }

  /**
   * A zero element count means the parent has no assigned MDA elements. Such values are placed
   * into the single shared colorValue, which is returned, while other values pass through
   * unchanged.
   */
  private Object getColorValue(int zugewiesen, Object value) {
    if (zugewiesen == 0) {
      colorValue.setValue(value);
      return colorValue;
    }
    return value;
  }

  public Object getValueAt(int row, int col) {
    MDARootKeyInfo info = getRecord(row);
    // The element count of the record's parent decides the coloring of every cell in this row.
    int zugewiesen = info.getParent().getMdaElementCount();
        
    switch (col) {
      case 0:
        // A lock counts only when it is set (id above zero) and held by someone other than the
        // current user. Unlocked unreleased records then split into changeable ones and ones whose
        // workflow is denied or still running.
        if (info.getLockedUserId() > 0 && info.getLockedUserId() != persId) {
          return getColorValue(zugewiesen, UPD_STATE_LOCK_ICON);
        } else if (!info.isReleased()) {
          if(info.isChangable()) {
            return getColorValue(zugewiesen, UPD_STATE_UNRELEASED_ICON);
          } else {
            // -10 marks a denied workflow
            if(info.getWfState() == -10L) {
              return getColorValue(zugewiesen, WF_PROCESS_DENIED);
            }  
            return getColorValue(zugewiesen, WF_PROCESS_INITIALISIERT);
          }
        } else
          return getColorValue(zugewiesen, UPD_STATE_ORG_ICON);
      case 1:
    	  
        return getColorValue(zugewiesen, MDATyp.getTypBez(info.getParent().getEwTyp()));
      case 2:
    	// The literal article number "error" is shown as plain text rather than as an article
    	// marker.
    	if(info.getArtNr().equals("error")) {
    		return getColorValue(zugewiesen, info.getArtNr());
    	}
        return getColorValue(zugewiesen, new ArtikelCellMarker(info.getArtNr(), MesContext.instance().getWerkId()));
      case 3:
        return getColorValue(zugewiesen, info.getArtBez());
      case 4:
        return getColorValue(zugewiesen, info.getMaGrpNr());
      case 5:
        return getColorValue(zugewiesen, info.getMaGrpBez());
      case 6:
        return getColorValue(zugewiesen, info.getLineNr());
      case 7:
        return getColorValue(zugewiesen, info.getLineBez());
      case 8:
        return getColorValue(zugewiesen, info.getKapNr());
      case 9:
        return getColorValue(zugewiesen, info.getKapBez());
      case 10:
         
        // An empty or null version string becomes 0 before the marker is built; for other strings
        // the parser is given 0 as its fallback.
        int wdupVers = 0;
        if(info.getArtWdupVERS() != null && info.getArtWdupVERS().length() > 0) {
          wdupVers = ValueParser.format(Integer.class, info.getArtWdupVERS(), 0);
        }
        return getColorValue(zugewiesen, new WdupCellMarker(MesContext.instance().getFrame(), info.getParent().getWdupId(), info.getArtWdupObjectId(), info.getArtWdupNr(), info.getArtWdupALT(), wdupVers, info.getArtWdupERPChangeNo(), 0L, MesContext.instance().getWerkId()));
      case 11:
        return getColorValue(zugewiesen, info.getArtWdupBez());
      case 12:
        return getColorValue(zugewiesen, info.getArtWdupALT());
      case 13:
        // Parsed as Long with 0L as fallback, while column 10 uses an int for the same string.
        return getColorValue(zugewiesen, ValueParser.format(Long.class, info.getArtWdupVERS(), 0L));
      case 14:
        return getColorValue(zugewiesen, new ProductRevisionCellMarker(MesContext.instance()
        .getFrame(), "", info.getParent().getObjectId(),info.getArtNr(), info.getParent().getStkVers(), info.getParent().getFart(), MesContext.instance()
        .getWerkId()));
      case 15:
        return getColorValue(zugewiesen, info.getParent().getFartObj());
      case 16:
        return getColorValue(zugewiesen, info.getAsNr());
      case 17:
        return getColorValue(zugewiesen, info.getAsBez());
      case 18:
        return getColorValue(zugewiesen, info.getAsAvo());
      case 19:
        return getColorValue(zugewiesen, info.getAsCatName());
      case 20:
        return getColorValue(zugewiesen, info.getAsCatBez());
      case 21:
        return getColorValue(zugewiesen, new ChargeCellMarker(info.getChargeExt(), MesContext.instance().getWerkId()));
      case 22:
          return getColorValue(zugewiesen, info.getStkHost());
      case 23:
          // Linear search of the cached code list for the entry matching the parent's defect type.
          // Without a match the break leads to the error string at the end of the method.
          List<QsCode> qsCodes = (List<QsCode>) cache.get("QsCodes");
          Iterator<QsCode> iterQsCodesList = qsCodes.iterator();

          while (iterQsCodesList.hasNext()) {
            QsCode qsc = iterQsCodesList.next();
            if(qsc.getCode() == info.getParent().getFehlArt()) {
              return getColorValue(zugewiesen, ""+qsc.getCodeNr());
            }
          }
          break;
      case 24:
        return getColorValue(zugewiesen, info.getFehlerBez());
     case 25:
        return getColorValue(zugewiesen, info.getArtGrpNr());
      case 26:
        return getColorValue(zugewiesen, info.getArtGrpBez());
      case 27:
        return getColorValue(zugewiesen, info.getArtWdupNr());
      case 28:
        return getColorValue(zugewiesen, info.isChangable());
      case 29:
        // True only when the maximum version string equals this row's version string character for
        // character.
        return getColorValue(zugewiesen, info.getWdupMaxVers().equals(info.getArtWdupVERS()));
      case 30:
        // The marker carries both the advice id of the parent and the advice text of the record.
        return getColorValue(zugewiesen, new AdviceCellMarker(info.getParent().getAdviceId(), info.getAdvice()));
      case 31:
        return getColorValue(zugewiesen, info.getInstructionName());
      case 32:
        return getColorValue(zugewiesen, info.getDynChargeExt());
      case 33:
        return getColorValue(zugewiesen, info.getSnrMatExt());
      case 34:
        return getColorValue(zugewiesen, info.getEquipmentNr());
      case 35:
        return getColorValue(zugewiesen, info.getEquipmentNrExt());
      case 36:
        return getColorValue(zugewiesen, info.getParent().getPmIndex());
      case 37:
        return getColorValue(zugewiesen, info.getPmType());
      case 38:
        return getColorValue(zugewiesen, info.getWeNr());
      case 39:
        return getColorValue(zugewiesen, info.getParent().getWePos());
      case 40:
        return getColorValue(zugewiesen, info.getSnrExt());
        
      case 41:
        // This column is shown when some row has test step data; the other rows have no head.
        return getColorValue(zugewiesen, info.getTpHead() == null ? "" : info.getTpHead().getName());
      case 42:
        // Builds the range text, for example versions 2 and 4 give "2 - 4".
        return getColorValue(zugewiesen, ""+info.getTpVersFrom()+" - "+info.getTpVersTo());
      case 43:
        // Attributive test step data takes precedence over variable data, and an empty string is
        // shown when neither is present.
        if(info.getTpaData() != null) {
          return getColorValue(zugewiesen, info.getTpaData().getName());
        } else if (info.getRcData() != null) {
          return getColorValue(zugewiesen, info.getRcData().getName());
        }
        return getColorValue(zugewiesen, "");
      case 44:
        return getColorValue(zugewiesen, info.getResourceName());         
      case 45:
        return getColorValue(zugewiesen, info.getResourceDescription());          
      
      default:
        break;
    }
    // Reached for column indexes outside 0 to 45 and for column 23 without a matching code, so the
    // table shows this text instead of throwing.
    return "error in tablemodel col not in use";
  }
 
  /**
   * The status column 0 is never touched here and always stays visible. Columns 1, 28 and 37 are
   * shown regardless of attributes, though the final branch decides 28 and 37 again.
   */
  private void hideColumnsByAttributeSet(Set<MDAAttribute> attribSet) {
    
    // Column 1 (Type) is always shown.
    showColumn(1); //Type
    hideColumnByAttribute(attribSet, MDAAttribute.ATTR_ARTIKEL_NR, 2);
    hideColumnByAttribute(attribSet, MDAAttribute.ATTR_ARTIKEL_BEZ, 3);
    hideColumnByAttribute(attribSet, MDAAttribute.ATTR_MA_GRP_NR, 4);
    hideColumnByAttribute(attribSet, MDAAttribute.ATTR_MA_GRP_BEZ, 5);
    hideColumnByAttribute(attribSet, MDAAttribute.ATTR_LINE_NR, 6);
    hideColumnByAttribute(attribSet, MDAAttribute.ATTR_LINE_BEZ, 7);
    // Columns 8 and 9 both follow the same attribute, so they are shown or hidden together.
    hideColumnByAttribute(attribSet, MDAAttribute.ATTR_KAP_NR, 8);
    hideColumnByAttribute(attribSet, MDAAttribute.ATTR_KAP_NR, 9);
    hideColumnByAttribute(attribSet, MDAAttribute.ATTR_WDUP_NR, 10);
    hideColumnByAttribute(attribSet, MDAAttribute.ATTR_WDUP_BEZ, 11);
    hideColumnByAttribute(attribSet, MDAAttribute.ATTR_WDUP_ALT, 12);
    hideColumnByAttribute(attribSet, MDAAttribute.ATTR_WDUP_VERS, 13);
    hideColumnByAttribute(attribSet, MDAAttribute.ATTR_STK_VERS, 14);
    hideColumnByAttribute(attribSet, MDAAttribute.ATTR_FART, 15);
    hideColumnByAttribute(attribSet, MDAAttribute.ATTR_AS_NR, 16);
    hideColumnByAttribute(attribSet, MDAAttribute.ATTR_AS_BEZ, 17);
    hideColumnByAttribute(attribSet, MDAAttribute.ATTR_AS_AVO, 18);
    hideColumnByAttribute(attribSet, MDAAttribute.ATTR_WDUP_CAT_NAME, 19);
    hideColumnByAttribute(attribSet, MDAAttribute.ATTR_WDUP_CAT_BEZ, 20);
    hideColumnByAttribute(attribSet, MDAAttribute.ATTR_CHARGE_NR, 21);
    hideColumnByAttribute(attribSet, MDAAttribute.ATTR_STK_HOST, 22);
    // Both defect columns, the code and the description, follow one attribute.
    hideColumnByAttribute(attribSet, MDAAttribute.ATTR_FEHLER_CODE, 23);
    hideColumnByAttribute(attribSet, MDAAttribute.ATTR_FEHLER_CODE, 24);
    hideColumnByAttribute(attribSet, MDAAttribute.ATTR_ARTGRP_NR, 25);
    hideColumnByAttribute(attribSet, MDAAttribute.ATTR_ARTGRP_BEZ, 26);
    // Column 27 shows the WDUP number again and follows the same attribute as column 10.
    hideColumnByAttribute(attribSet, MDAAttribute.ATTR_WDUP_NR, 27);
    
    showColumn(28); //isChangable
    
    hideColumnByAttribute(attribSet, MDAAttribute.ATTR_WDUP_MAXVERS, 29);
    hideColumnByAttribute(attribSet, MDAAttribute.ATTR_ADVICE, 30);
    hideColumnByAttribute(attribSet, MDAAttribute.ATTR_INSTRUKTION_NAME, 31);
    hideColumnByAttribute(attribSet, MDAAttribute.ATTR_AS_DYN, 32);
    hideColumnByAttribute(attribSet, MDAAttribute.ATTR_CONTAINER_NR, 33);
    hideColumnByAttribute(attribSet, MDAAttribute.ATTR_EQUIPMENT_NR, 34);
    hideColumnByAttribute(attribSet, MDAAttribute.ATTR_EQUIPMENT_NR_EXT, 35);
    hideColumnByAttribute(attribSet, MDAAttribute.ATTR_EQUIPMENT_INDEX, 36);
    
    showColumn(37); //PM Type
    
    hideColumnByAttribute(attribSet, MDAAttribute.ATTR_WE_NR, 38);
    hideColumnByAttribute(attribSet, MDAAttribute.ATTR_WE_POS, 39);
    hideColumnByAttribute(attribSet, MDAAttribute.ATTR_SERIALNUMBER, 40);
    hideColumnByAttribute(attribSet, MDAAttribute.ATTR_COMPONENT_NAME, 44);
    hideColumnByAttribute(attribSet, MDAAttribute.ATTR_COMPONENT_ID, 45);
    // Test step data swaps the layout: columns 28 and 37 give way to the test step columns 41 to
    // 43. This runs last, so it overrides the earlier showColumn calls for 28 and 37.
    if (attribSet.contains(MDAAttribute.ATTR_ATTRIBUTIVE_TEST_STEP_ID) || attribSet.contains(MDAAttribute.ATTR_VARIABLE_TEST_STEP_ID)) {
      hideColumn(28);
      hideColumn(37);
      showColumn(41);
      showColumn(42);
      showColumn(43);
    } else {
      showColumn(28);
      showColumn(37);
      hideColumn(41);
      hideColumn(42);
      hideColumn(43);
    }
  }
  
  /**
   * Shows the column when the attribute is in the set, otherwise hides it.
   */
  private void hideColumnByAttribute(Set<MDAAttribute> attributes, final MDAAttribute attribute, final int column) {
    if (attributes.contains(attribute)) {
      showColumn(column);
    } else {
      hideColumn(column);
    }
  }
  
  /**
   * Before the model is attached to a table this does nothing, so visibility set during that time
   * is not remembered.
   */
  private void hideColumn(final int col) {
    if (table == null) {
      return;
    }

    ((EasyWorksDefaultTable<?>) table).hideColumn(columns[col]);
  }

  /**
   * Looks the column up by its header text in the attached table, which must be an
   * EasyWorksDefaultTable for the cast to succeed.
   */
  private void showColumn(final int col) {
    if (table == null) {
        return;
    }

    ((EasyWorksDefaultTable<?>)table).showColumn(columns[col]);
  }
}
