/*
 * Builds popup-menu editors for custom scale limits and moves values between them and a view's
 * layout. The settings choose one of two forms. The chart form has one minimum field for positive
 * values and one for negative values. The table form has a maximum and a minimum field for each
 * axis that applies to the view type. build must run before addMenusTo, readFromLayout or
 * writeToLayout, since those use the fields and menus it creates; readFromLayout fills the fields
 * from the layout and writeToLayout copies them back.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.ArrowStyle;
import com.quarelia.ComponentUtil;
import com.quarelia.DelayedUpdateValidatedTextField;
import com.quarelia.FontSettings;
import com.quarelia.IValidatedTextField;
import com.quarelia.OptionsPanel;
import com.quarelia.ThemedCheckBox;
import com.quarelia.TriangleMenuButton;
import com.quarelia.WheelBlockingButton;
import com.quarelia.util.LocaleNumberFormats;
import com.quarelia.util.Messages;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * An editor for custom scale limits, offered as popup menus.
 */
class ScaleRangeEditor {

  final ScaleLabelOptions chartContext;
  /**
   * Table-form fields, keyed by axis name plus a suffix string; buildRows clears and refills them.
   */
  final Map<String, IValidatedTextField<Double>> fieldsByKey = new HashMap<String, IValidatedTextField<Double>>();
  /**
   * Labeled row panel of each applicable axis; updateRowVisibility uses these to hide axes that no
   * measure uses.
   */
  private final Map<AxisSide, JPanel> rowPanels = new HashMap<AxisSide, JPanel>();

  private static final String maxKeySuffix;
  private static final String minKeySuffix;
  private static final String[] strings;

  static {
    // Decodes the packed string table: a first part with key 125, then a second part with key 90.
    String[] decoded = new String[17];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    int chunkLength = 26;
    int offset = -1;
    int key = 125;
    boolean lastPart = false;
    // Each pass takes chunkLength characters starting one past offset, XORs each with key ^ the
    // mask for its position mod 7, and stores the result; the character after a chunk gives the
    // next chunk's length. Tracing from offset -1: the first chunk is characters 0 to 25, offset
    // becomes 26, and if 26 is inside the part, charAt(26) sets the next length and the next chunk
    // starts at 27.
    if (packed.length() != 0) while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        switch (pos % 7) {
          case 0:
            mask = 60;
            break;
          case 1:
            mask = 112;
            break;
          case 2:
            mask = 57;
            break;
          case 3:
            mask = 46;
            break;
          case 4:
            mask = 34;
            break;
          case 5:
            mask = 63;
            break;
          default:
            mask = 62;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        pos++;
      } while (pos < chars.length);
      decoded[count++] = new String(chars).intern();
      offset += chunkLength;
      if (offset < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // When the first part runs out, the loop resets for the second part with key 90 and a first
      // chunk length of 4; when the second part runs out, the loop ends.
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = 4;
      offset = -1;
      key = 90;
      lastPart = true;
    }
    strings = decoded;
    // Suffixes that storeRange, showRange and getRangeField append to an axis name.
    minKeySuffix = strings[15];
    maxKeySuffix = strings[2];
  }

  
  private ThemedCheckBox extendToZeroCheckBox;
  private JMenu chartMenu;
  private OptionsPanel chartOptionsPanel;
  private DelayedUpdateValidatedTextField<Double> minPositiveField;
  private DelayedUpdateValidatedTextField<Double> minNegativeField;
  JMenu tableMenu;
  OptionsPanel tableOptionsPanel;
  private final DisplayOptions settings;


  /**
   * Only reads the settings; no components exist until build is called.
   */
  public ScaleRangeEditor(ScaleLabelOptions chartContext) {
    this.chartContext = chartContext;
    settings=chartContext.getSettings();
  }

  /**
   * At most one form is built, since both builders require scaleRangesEnabled and need opposite
   * tableMode values.
   */
  void build() {
    buildChartPanel();
    buildTablePanel();
  }

  /**
   * Adds only the menu that build created, so nothing is added when scale ranges are disabled or
   * build has not run.
   */
  void addMenusTo(JPopupMenu p) {
    if (chartMenu != null) {
      p.add(chartMenu);
    }
    if (tableMenu != null) {
      p.add(tableMenu);
    }
  }

  private void buildChartPanel() {
    if (!settings.scaleRangesEnabled || settings.tableMode) {
      return;
    }
    chartOptionsPanel = new ResetViewListener(this);
    chartOptionsPanel.setOpaque(false);
    chartOptionsPanel.setTitle(strings[11]);
    // The extend-to-zero row comes first and exists only when this setting is on; writeToLayout
    // and readFromLayout touch extendToZeroCheckBox under the same flag.
    if(settings.extendToZeroEnabled){
    extendToZeroCheckBox = chartOptionsPanel.addCheckBox();
    chartOptionsPanel.addRow(Messages.getMessage(strings[0])
        + "", extendToZeroCheckBox);
    }
    minPositiveField = createScaleField(chartOptionsPanel, false);
    addScaleField(chartOptionsPanel, minPositiveField, false);

    minNegativeField = createScaleField(chartOptionsPanel, true);
    addScaleField(chartOptionsPanel, minNegativeField, true);
    // finishLayout runs after every row has been added, and only then is the panel placed inside
    // the menu.
    chartOptionsPanel.finishLayout();
    chartMenu= new WheelBlockingButton(Messages.getMessage(strings[12]));
    chartMenu.add(chartOptionsPanel);
  }

  private void buildTablePanel() {
    if(!settings.scaleRangesEnabled || !settings.tableMode){
      return;
    }
    tableOptionsPanel = new ResetViewAction(this);
    buildRows();
    tableMenu=new TableMenu(this,Messages.getMessage(strings[5]));
  }

  private void buildRows() {
    // Repeats the guard from buildTablePanel, because tableOptionsPanel exists only in table mode.
    if(!settings.scaleRangesEnabled || !settings.tableMode){
      return;
    }
    // Clearing both maps keeps a rebuild from leaving behind fields or rows of axes that no longer
    // apply.
    fieldsByKey.clear();
    rowPanels.clear();
    tableOptionsPanel.setBackground(null);
    tableOptionsPanel.setOpaque(true);
    tableOptionsPanel.setTitle(strings[4]);
    if(settings.extendToZeroEnabled){
    extendToZeroCheckBox = tableOptionsPanel.addCheckBox();

    JPanel optionsPanel=tableOptionsPanel.getPanel();

    optionsPanel.add(tableOptionsPanel.createLabel(Messages.getMessage(strings[14])+""), strings[10]);
    optionsPanel.add(extendToZeroCheckBox, strings[8]);
    tableOptionsPanel.endRow();
    }
    ViewType2 type = chartContext.getContext().getViewSettings().viewType;
    // Each axis that applies to the current view type gets a minimum field, a maximum field, a
    // drop-down button and a labeled row recorded in rowPanels.
    for (AxisSide axis : AxisSide.values()) {
      if (!axis.appliesTo(type)) {
        continue;
      }
      IValidatedTextField<Double> minNegativeField = createScaleField(
          tableOptionsPanel, true);
      IValidatedTextField<Double> maxPositiveField = createScaleField(
          tableOptionsPanel, false);
      fieldsByKey.put(axis.name() + strings[6], maxPositiveField);
      fieldsByKey.put(axis.name() + strings[16], minNegativeField);
      TriangleMenuButton menu = new ScaleRangeDropDown(this, Messages.getMessage(strings[1]), null, ArrowStyle.DROP_DOWN_TRIANGLE, FontSettings.getDefaultFont(), axis);
      menu.getInnerButton().refreshLayout();
      JPanel v=tableOptionsPanel.addRowPanel(Box.createGlue(), menu, true);
      JPanel rowPanel = tableOptionsPanel.addLabeledPanel(axis.getDisplayName()+"", v);
      rowPanels.put(axis, rowPanel);
      tableOptionsPanel.endRow();
    }
    tableOptionsPanel.finishLayout();
    // Runs after layout, so new rows start with the visibility the current measures call for.
    updateRowVisibility();
  }

  final void updateRowVisibility() {
    SharedView vs = chartContext.getContext().getViewSettings();
    BarViewMeasures measures = vs.measures;
    AxisSide[] arr = AxisSide.values();
    for (AxisSide axisSide : arr) {
      if (!axisSide.appliesTo(vs.viewType)) {
        continue;
      }
      // A row is shown only if at least one measure maps to its axis through axisFor; for example,
      // when two measures both sit on one axis, every other applicable axis row is hidden.
      boolean visible = false;
      for (AzaleaSingleMeasureOptions measureKey : measures.measures) {
        if (axisSide == vs.axisFor(measureKey)) {
          visible = true;
          break;
        }
      }
      JPanel panel = rowPanels.get(axisSide);
      ComponentUtil.setVisible((Component) panel, visible);
    }
  }

  /** Record the current field values by setting data in the layout. */
  void writeToLayout(SharedView vs) {
    // Chart form: the two fields map straight to the layout's minimum positive and minimum
    // negative values, and null stays null.
    if(settings.scaleRangesEnabled && !settings.tableMode) {
      Number pos=minPositiveField.getValue();
      Number neg=minNegativeField.getValue();
      vs.layout.scaleMinPositiveValue = pos==null?null:pos.doubleValue();
      vs.layout.scaleMinNegativeValue = neg==null?null:neg.doubleValue();
    }
    // Table form: only axes that apply to the view type are written, so entries for other axes
    // stay in the map unchanged.
    if (settings.scaleRangesEnabled && settings.tableMode) {
      for (AxisSide side : AxisSide.values()) {
        if (!side.appliesTo(vs.viewType)) {
          continue;
        }
        storeRange(vs.layout.scalesCustomRangesMap, side);
      }
    }
    if(settings.extendToZeroEnabled)
      vs.layout.extendScalesToIncludeZero = extendToZeroCheckBox.isSelected();
  }

  private void storeRange(
      Map<AxisSide, ScaleCustomRange> map, AxisSide axisSide) {
    Number maximumValue = fieldsByKey.get(axisSide.name() + maxKeySuffix).getValue();
    Number minimumValue = fieldsByKey.get(axisSide.name() + minKeySuffix).getValue();
    if (maximumValue == null && minimumValue == null) {
      //remove the layout range
      map.remove(axisSide);
      return;
    }
    // A range may hold just one limit: a maximum of 100 with a null minimum stores maximumValue
    // 100.0 and minimumValue null.
    ScaleCustomRange scaleCustomRange = new ScaleCustomRange();
    scaleCustomRange.maximumValue = maximumValue==null?null:maximumValue.doubleValue();
    scaleCustomRange.minimumValue = minimumValue==null?null:minimumValue.doubleValue();
    map.put(axisSide,scaleCustomRange);
  }

  /** The minimum or the maximum field of the axis's row (table mode), as {@link #storeRange} reads them. */
  IValidatedTextField<Double> getRangeField(AxisSide axisSide, boolean maximum) {
    return fieldsByKey.get(axisSide.name() + (maximum ? maxKeySuffix : minKeySuffix));
  }

  /** Update the fields to show details for the layout. */
  void readFromLayout(SharedView vs) {
    if(settings.scaleRangesEnabled && !settings.tableMode) {
      minPositiveField.setValue(vs.layout.scaleMinPositiveValue);
      minNegativeField.setValue(vs.layout.scaleMinNegativeValue);
    }
    if (settings.scaleRangesEnabled && settings.tableMode) {
      for (AxisSide side : AxisSide.values()) {
        if (!side.appliesTo(vs.viewType)) {
          continue;
        }
        // An axis with no map entry passes null to showRange, which clears both of its fields.
        showRange(vs.layout.scalesCustomRangesMap.get(side),side);
      }
    }
    if(settings.extendToZeroEnabled)
      extendToZeroCheckBox.setSelected(vs.layout.extendScalesToIncludeZero);
  }

  private void showRange(ScaleCustomRange scaleCustomRange,
      AxisSide axisSide) {
    fieldsByKey.get(axisSide.name() + maxKeySuffix).setValue(scaleCustomRange==null?null:scaleCustomRange.maximumValue);
    fieldsByKey.get(axisSide.name() + minKeySuffix).setValue(scaleCustomRange==null?null:scaleCustomRange.minimumValue);
  }

  /**
   * Creates a 20-column field that uses the default locale number format; the caller adds it to
   * the panel.
   */
  static DelayedUpdateValidatedTextField createScaleField(OptionsPanel optionsPanel, boolean negative) {
    DelayedUpdateValidatedTextField field = new DelayedUpdateValidatedTextField(optionsPanel,
      LocaleNumberFormats.getDefault().format, null);
    field.setColumns(20);
    return field;
  }

  /**
   * Adds the labeled field row, then a heading whose message depends on the sign, so each heading
   * comes after its field.
   */
  static void addScaleField(OptionsPanel optionsPanel, IValidatedTextField<Double> field, boolean negative) {
    optionsPanel.addRow((negative ? Messages.getMessage(strings[3]) : Messages.getMessage(strings[7])) + "", field);
    if (negative) {
      optionsPanel.addHeading(Messages.getMessage(strings[9]));
      return;
    }
    optionsPanel.addHeading(Messages.getMessage(strings[13]));
  }
}
