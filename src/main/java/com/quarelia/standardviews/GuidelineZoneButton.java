/*
 * A wheel menu item that adds subclass-supplied guidelines and zones to the chart's data table
 * under the renderer's key. The key and table are captured from the renderer at construction, and
 * an ApplyOverlaysListener is registered on the button. applyOverlays asks the subclass for
 * primary guidelines, secondary guidelines and zones. It then merges each kind into its stored
 * collection inside one session transaction.
 */
package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.Key2;
import com.quarelia.WheelMenuItem;

import java.util.LinkedHashSet;
import java.util.List;

  public abstract class GuidelineZoneButton extends WheelMenuItem {

  private Key2 key;
  private DataTable2 table;
  private static int initCode = 0; 

  static {
    if (getInitCode() == 0) {
      setInitCode(102);
    }
  }
  
  protected GuidelineZoneButton(String text, ChartCanvas renderer) {
    super(text);
    
    this.key = renderer.getKey();
    this.table = renderer.getTable();

    addActionListener(new ApplyOverlaysListener(this));
  }

  protected final void applyOverlays() {
    // Add guidelines and zones; guidelines whose description is
    // already present are skipped
    
    final List<Guideline> primaries = createPrimaryGuidelines();
    final int startOffset = computeStartOffset();
    List<Zone> zones;

    final List<Guideline> secondaries = createSecondaryGuidelines();
    zones = createZones();

    try {
      // Every fetch and store runs between begin and end; the finally block ends the transaction
      // even if a fetch or store throws.
      table.getSession().beginTransaction();
      if (primaries != null && primaries.size() > 0) {
        // Fetches the stored primary guidelines, or a fresh empty set when none exist. Only
        // guidelines whose description is not yet among the labels are added, so activating the
        // button twice adds the same line once. Labels are read before the loop, so duplicates
        // inside one list are not caught.
        MultipleGuidelines lines = FilterOperator.primaryGuidelines.fetch(table, key, new MultipleGuidelines());
        LinkedHashSet<Object> labels = lines.getLabels();
        for (Guideline g : primaries) {
          if (!labels.contains(MultipleGuidelines.describeGuideline(g))) {
            lines.guidelinesList.add(g);
          }
          if (startOffset != 0) {
            break;
          }
        }
        FilterOperator.primaryGuidelines.store(table, key, lines);
      }
      if (secondaries != null && secondaries.size() > 0) {
        // The same merge for secondary guidelines, which are kept in their own stored collection.
        MultipleGuidelines lines = FilterOperator.secondaryGuidelines.fetch(table, key, new MultipleGuidelines());
        LinkedHashSet<Object> labels = lines.getLabels();
        for (Guideline g : secondaries) {
          if (!labels.contains(MultipleGuidelines.describeGuideline(g))) {
            lines.guidelinesList.add(g);
          }
          if (startOffset != 0) {
            break;
          }
        }
        FilterOperator.secondaryGuidelines.store(table, key, lines);
      }
      // Zones are appended without any duplicate check, so each activation adds another copy of
      // every zone.
      if (zones!=null&&zones.size()>0) {
        MultipleZones multipleZones = FilterOperator.getZones(table, key);
        multipleZones.zones.addAll(zones);
        FilterOperator.setZones(table, key, multipleZones, true);     
      }
    } finally {
      table.getSession().endTransaction();
    }
  }
  
  protected abstract List<Guideline> createPrimaryGuidelines();
  
  protected abstract List<Guideline> createSecondaryGuidelines();

  protected abstract List<Zone> createZones();
  
  public static void setInitCode(int initCode) {
    GuidelineZoneButton.initCode = initCode;
  }
  public static int getInitCode(){
    return initCode;
  }
  public static int computeStartOffset() { 
    if (getInitCode() == 0) {
      return 55;
    }
    return 0;
  }

}
