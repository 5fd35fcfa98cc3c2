/*
 * Holds the colouring choice for an Azalea view: a fixed colour, none, a data field, a breakdown
 * level, measures or the smallest plotted element. The factory methods build options for a colour,
 * a level or a field, and `ofAutomatic` picks a field from a table's columns. `readXml` and
 * `prepareForSave` translate between the current `colourByType` and the older alias and int
 * encodings. `visitNode` and `applyBreakdown` then resolve abstract modes against a table or view,
 * and `toColumn` turns a resolved field colouring into a `ColourColumn`. Equality and hashing
 * cover every stored field, the legacy ones included.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.ChangeEvent2;
import com.quarelia.ChartType;
import com.quarelia.ColumnLabel;
import com.quarelia.ColumnList;
import com.quarelia.DataTable2;
import com.quarelia.AbstractAttribute;
import com.quarelia.Breakdown;
import com.quarelia.FieldRef;
import com.quarelia.NodeVisitor;
import com.quarelia.OptionsBase;
import com.quarelia.RecordScope;
import com.quarelia.SettingRegistry;
import com.quarelia.bean.Alias;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.TypeTokens;
import com.quarelia.ValueProvider4;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import org.jdom2.Element;

@TypeInfo(value="Azalea_ColorByOptions", tags="v3Azalea_ColorByOptions")
public class ColourByOptions extends OptionsBase<ColourByOptions> {

  public Color userDataColourOverride;  // Only used if colourByType==FIXED, so can start off NULL.
  /**
   * Set true by the `Color` constructor when the colour is non-null, and by `readXml` when it
   * rebuilds a legacy RGB value; `toString` and equality read it.
   */
  public boolean fixedColourModifiedByUser = false;

  // Colour by what?
  @Alias("colourByType2")
  public ColourByType colourByType = ColourByType.FIXED;

  /**
   * Deserialised from the older attribute name; `readXml` uses it only when the current alias left
   * `colourByType` unset.
   */
  @Alias("colourByType")
  public ColourByType _LEGACY_colourByType;

  /**
   * The breakdown level to colour by when `colourByType` is LEVEL; `applyBreakdown` and
   * `breakdownLabel` pass it as the key of an `AzaleaBreakdownLocation`.
   */
  public int levelCategory;

  /**
   * Legacy int encodings in `_LEGACY_fixedColor` besides a plain RGB value: -1 means no colour and
   * -2 means colour by smallest element.
   */
  private static final int NO_COLOUR_LEGACY = -1;
  private static final int SMALLEST_ELEMENT_LEGACY = -2;

  /**
   * Not read here except by `isEqualTo` and `hashCode`, so two options that differ only here are
   * unequal.
   */
  public long colourBySeq = 0L;

  @Alias("fixedColor")
  public int _LEGACY_fixedColor = NO_COLOUR_LEGACY;

  // Fields for colouring
  public FieldRef field = null;
  /**
   * Null means the column's default colouring option; otherwise a descriptor key, as stored by
   * `setFunctionNameInternal` and passed to `findOptionLevel` in `toColumn`.
   */
  public String functionNameInternal = null;
  /**
   * Read only in `toColumn`, and only when the chosen colouring option is a `ValueProvider4`.
   */
  public FieldRef weightField = null;

  public boolean colourTotals = false;

  // Gradient
  public GradientType gradientType = GradientType.RELATIVE_TO_ALL_CELLS;
  public boolean colourTotalsSeparately = true;

  /**
   * Stores the option's key only when it differs from the default option for the field's column,
   * so the default is kept as null. An unknown name also yields null. `field` must be set before
   * this is called.
   */
  public void setFunctionNameInternal(DataTable2 table, String name) {
    AbstractAttribute particular = SettingRegistry.findByName(name);
    AbstractAttribute result = SettingRegistry.findOption(table, field.indexOfFieldOrThrow(table));
    if (ValueUtils.equalObjects(particular, result) || particular == null) {
      functionNameInternal = null;
    } else {
      functionNameInternal = particular.getDescriptorKey();
    }
  }

  @Deprecated
  public ColourByOptions() {
  }

  public ColourByOptions(ColourByType colourByType) {
    this.colourByType = colourByType;
  }

  public ColourByOptions(Color userDataColourOverride) {
    // A null colour gives NONE rather than FIXED, and the colour is marked as user-chosen only
    // when one was given.
    this.colourByType = userDataColourOverride == null ? ColourByType.NONE : ColourByType.FIXED;
    this.userDataColourOverride = userDataColourOverride;
    this.fixedColourModifiedByUser = userDataColourOverride != null;
  }

  /**
   * FIELD colouring counts only when its field resolves in this table. Every other non-null mode
   * is accepted without looking at the table.
   */
  public boolean isColourableBy(DataTable2 table) {
    if (colourByType == null) {
      return false;
    } else if (colourByType == ColourByType.FIELD) {
      return field != null && field.hasFieldIn(table);
    } else {
      return true;
    }
  }

  //--- Factory methods --------------------------------------------------------

  public static ColourByOptions ofColour(Color fillColour) {
    return new ColourByOptions(fillColour);
  }

  /**
   * The `int` is stored as `levelCategory` and must match a breakdown level key for the colouring
   * to find a breakdown.
   */
  public static ColourByOptions ofLevel(int toBreak) {
    ColourByOptions rtn = new ColourByOptions(ColourByType.LEVEL);
    rtn.levelCategory = toBreak;
    return rtn;
  }

  public static ColourByOptions ofField(DataTable2 table, Color fillColour, int columnRef) {
    // Starting from `ofColour` keeps the fill colour and its user-modified flag; the mode is then
    // changed from FIXED or NONE to FIELD.
    ColourByOptions rtn = ofColour(fillColour);
    rtn.field = new FieldRef();
    rtn.field.fieldName = table.getColumnName(columnRef);
    rtn.colourByType = ColourByType.FIELD;
    return rtn;
  }

  /**
   * The visitor supplies the column indices to leave out; with no visitor nothing is excluded.
   */
  public static ColourByOptions ofFieldExcluding(DataTable2 table, Color c, NodeVisitor v) {
    final Set<Integer> excludedColumns;
    if ( v != null ) {
      excludedColumns = v.getValues(table);
    } else {
      excludedColumns = null;
    }
    return ofAutomatic(table, c, excludedColumns);
  }

  /**
   * Tries up to three passes of weaker conditions, returning the first column that passes.
   * Example: if column 0 is excluded, column 1 is a non-empty number column, column 2 has a count
   * below two and column 3 has a count of three, the first pass returns column 3.
   */
  public static ColourByOptions ofAutomatic(DataTable2 table, Color fillColour, Set excludedColumns) {
    if (excludedColumns == null) excludedColumns = Collections.EMPTY_SET;

    {  // Colour by the first column with data and at least two values which is not excluded
      for (int c = 0; c < table.getColumnCount(); c++) {
        if (excludedColumns.contains(new Integer(c))) continue;
        // Non-empty number columns are skipped in the first two passes, so they are chosen only in
        // the third pass.
        if (table.getColumnType(c) == TypeTokens.NUMBER && !table.getColumn(c).isEmpty()) continue;
        if (table.getColumnStats(c).getCount(true) < 2) continue;
        return ofField(table, fillColour, c);
      }
    }

    {  // Colour by the first column with data which is not excluded
      for (int c = 0; c < table.getColumnCount(); c++) {
        if (excludedColumns.contains(new Integer(c))) continue;
        if (table.getColumnType(c) == TypeTokens.NUMBER && !table.getColumn(c).isEmpty()) continue;
        return ofField(table, fillColour, c);
      }
    }

    {  // Colour by the first column which is not excluded
      for (int c = 0; c < table.getColumnCount(); c++) {
        boolean excluded = excludedColumns.contains(new Integer(c));
        // This pass ignores column type and data.
        if (excluded == false) return ofField(table, fillColour, c);
      }
    }

    // Exclude nothing
    if (excludedColumns.isEmpty() == false) {
      // When every column was excluded, the passes are retried with nothing excluded. The
      // recursion stops because the empty set skips this branch.
      return ofAutomatic(table, fillColour, Collections.EMPTY_SET);
    }
    // Fall back to the first column
    if (table.getColumnCount() > 0) {
      return ofField(table, fillColour, 0);
    }

    // No columns
    return ofColour(fillColour);
  }


  //--- Life-cycle -------------------------------------------------------------

  @Override
  public void readXml(SerializerOptions serializerOptions, Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
    // Cleared first so that, after deserialisation, null shows that the current attribute was
    // absent.
    colourByType = null;

    String colourByTypeName = element.getAttributeValue(strings[4]);
    // Rewrites one legacy attribute value on the element before the bean reader sees it, so it
    // deserialises as LEVEL.
    if ( colourByTypeName!=null && colourByTypeName.equals(strings[7])) {  // Legacy values
      element.setAttribute(strings[20], ColourByType.LEVEL.name());
    }

    super.readXml(serializerOptions, element);
    if (colourByType == null) {
      // No new colour by, so try the old one
      colourByType = this._LEGACY_colourByType;
    }

    // Neither attribute set a mode, so it is inferred in this order: a stored field means FIELD,
    // then the legacy int is checked for -2, then -1, and any other value is read as an RGB
    // colour.
    if (colourByType == null) {
      if (field != null) {
        userDataColourOverride = null;
        colourByType = ColourByType.FIELD;
      } else if (this._LEGACY_fixedColor == SMALLEST_ELEMENT_LEGACY) {
        userDataColourOverride = null;
        colourByType = ColourByType.SMALLEST_ELEMENT;
      } else if (this._LEGACY_fixedColor == NO_COLOUR_LEGACY) {
        userDataColourOverride = null;
        colourByType = ColourByType.NONE;
      } else {
        userDataColourOverride = new Color(this._LEGACY_fixedColor);
        fixedColourModifiedByUser = true;
        colourByType = ColourByType.FIXED;
      }
    }
    // Keeps the invariant that FIELD always has a non-null `field`, which `toString`, `toColumn`
    // and `applyBreakdown` rely on.
    if (field == null && colourByType == ColourByType.FIELD) {  // Field colouring without a field
      colourByType = ColourByType.FIXED;
    }
    // Reset after loading so the legacy int does not linger in memory, where equality and hashing
    // would see it.
    _LEGACY_fixedColor = NO_COLOUR_LEGACY;
  }

  @Override
  public NamedElement prepareForSave(SerializerOptions serializerOptions) {
    // The legacy int is set only for the duration of the save and then restored in `finally`, even
    // if saving throws. The object's state, and so its equality, is unchanged afterwards.
    int bckCol = _LEGACY_fixedColor;
    try {
      // LEVEL and MEASURE have no legacy int of their own and are written as the smallest-element
      // code.
      if (this.colourByType == ColourByType.SMALLEST_ELEMENT || this.colourByType == ColourByType.LEVEL || this.colourByType == ColourByType.MEASURE) {
        this._LEGACY_fixedColor = SMALLEST_ELEMENT_LEGACY;
      } else if (this.colourByType == ColourByType.NONE) {
        this._LEGACY_fixedColor = NO_COLOUR_LEGACY;
      } else if (this.colourByType==ColourByType.FIXED) {
        if (userDataColourOverride != null) {
          // Example: opaque red, `new Color(255,0,0)`, gives `getRGB()` 0xFFFF0000, which as an
          // `int` is -65536. `readXml` turns that back into a FIXED colour.
          this._LEGACY_fixedColor = userDataColourOverride.getRGB();
        } else {
          // FIXED with no colour is written as -2. A reader that falls back to the legacy int
          // would therefore see SMALLEST_ELEMENT.
          this._LEGACY_fixedColor = SMALLEST_ELEMENT_LEGACY;
        }
      }
      return super.prepareForSave(serializerOptions);
    } finally {
      _LEGACY_fixedColor = bckCol;
    }
  }

  @Override
  public String toString() {
    // Builds a label from entries of the static `strings` table plus the field name or level
    // number. FIELD relies on `field` being non-null.
    if (colourByType == ColourByType.FIELD) {
      return strings[6] + field.fieldName + "";
    }
    if (colourByType == ColourByType.NONE) {
      return strings[8];
    }
    if (colourByType == ColourByType.SMALLEST_ELEMENT) {
      return strings[9];
    }
    if (colourByType == ColourByType.LEVEL) {
      return strings[11]+levelCategory;
    }
    if (colourByType == ColourByType.MEASURE) {
      return strings[2];
    }
    if (colourByType == ColourByType.MEASURE_LAYER_OR_STACK) {
      return strings[0];
    }
    // Reached for FIXED, for a null mode and for any mode not checked above.
    return strings[18] + (fixedColourModifiedByUser ? (fixedColourModifiedByUser + strings[17] + ColorUtil.toHex(userDataColourOverride)) : strings[13]);
  }

  //--- Node utils -------------------------------------------------------------

  @Override
  public boolean visitNode(DataTable2 table, NodeVisitor visitor) {
    // Repairs FIELD colouring whose field is missing from this table, choosing a replacement that
    // respects the visitor's excluded columns.
    if (this.colourByType == ColourByType.FIELD && (field == null || field.hasFieldIn(table) == false)) {
      // Pick another field, respecting the excluded columns
      field = ofFieldExcluding(table, null, visitor).field;
      // `ofAutomatic` returns no field only when the table has no columns.
      if (field == null) {
        this.colourByType = ColourByType.FIXED;
      }
    }

    return this.isColourableBy(table);
  }

  public void ignoreExcluded(DataTable2 table, Set excludedColumns) {
  }

  //--- Colour-by mode -----------------------------------------------------------

  @Override
  public boolean accepts(ChangeEvent2 event) {
    // Events about the colour field or about column labels concern this object; other events go to
    // the base class.
    if (field != null && field.accepts(event)) {
      return true;
    }
    if (ColumnLabel.isColumnLabel(event)) {
      return true;
    }
    return super.accepts(event);
  }

  public void setLevelCategory(int categoryToColourBy) {
    this.colourByType = ColourByType.LEVEL;
    this.levelCategory = categoryToColourBy;
  }

  /**
   * Resolves the colour-by mode against the breakdowns of the given options.
   */
  public void applyBreakdown(final AzaleaViewOptions opts, boolean mode) {
    // MEASURE_LAYER_OR_STACK is resolved first. With several measures it becomes MEASURE and
    // continues into the measure handling below. Otherwise it becomes the layering level, then the
    // stacking level, and finally NONE when `mode` is true or FIXED with no colour when it is
    // false.
    if (this.colourByType==ColourByType.MEASURE_LAYER_OR_STACK) {
      if (opts.hasMultipleMeasures()) {
        this.colourByType = ColourByType.MEASURE;  // Resolved further below as a measure colouring
      } else if (opts.isLayeredBreakdown()) {
        this.colourByType = ColourByType.LEVEL;
        this.levelCategory = FlagCodes.offValue; // Use the layering colour
        return;
      } else if (opts.hasActiveBreakdownStacks()) {
        this.colourByType = ColourByType.LEVEL;
        this.levelCategory = FlagCodes.extraValueD; // Use the stacking colour
        return;
      } else if (mode) {  // Neither layer nor stack to use
        this.colourByType = ColourByType.NONE;
        return;
      } else {
        this.colourByType = ColourByType.FIXED;
        this.userDataColourOverride = null;
        return;
      }
    }

    // SMALLEST_ELEMENT goes on to level resolution only for bars alone, or for lines alone when
    // `isLineRadarFit` is false. Mixed plots, no plots or tables keep SMALLEST_ELEMENT.
    if (this.colourByType==ColourByType.SMALLEST_ELEMENT) {
      final boolean hasLines = opts.hasLineOrRadarPlots();
      final boolean hasBarElements = opts.hasBarPlots();

      if (hasBarElements && !opts.hasLineOrRadarPlots()) {
        // Bars only
      } else if (hasLines && !opts.hasBarPlots()) {
        // All lines
        if (opts.isLineRadarFit()) return;
      } else {
        // Mixed, blank or tables
        return;
      }

      // Colour by the last registered level that has a breakdown
      ArrayList<Integer> keys = new ArrayList<Integer>(FlagCodes.registeredKeys);
      Collections.reverse(keys);
      for (int key : keys) {
        // With line or radar plots the `extraValueC` level is never picked here.
        if (hasLines && key==FlagCodes.extraValueC) continue;

        // Walking the keys in reverse picks the last registered level with a breakdown. If none
        // has one, the mode stays SMALLEST_ELEMENT.
        Breakdown breakdownToColourBy = opts.viewAt(new AzaleaBreakdownLocation(key, Integer.MAX_VALUE));
        if (breakdownToColourBy!=null) {
          this.colourByType = ColourByType.LEVEL;
          this.levelCategory = key;
          break;
        }
      }
    } else if (this.colourByType==ColourByType.MEASURE) {
      // The checks are not exclusive, so the last matching group wins. Precedence rises from
      // vertical paning through horizontal, tiled, layered and splits to stacks. If no group's
      // innermost level is a measures breakdown, the mode stays MEASURE.
      if (isMeasureBreakdown(opts.paning.panedVerticallyBreakdown)) {
        this.colourByType = ColourByType.LEVEL;
        this.levelCategory = FlagCodes.selectedValue;
      }
      if (isMeasureBreakdown(opts.paning.panedHorizontallyBreakdown)) {
        this.colourByType = ColourByType.LEVEL;
        this.levelCategory = FlagCodes.unselectedValue;
      }
      if (isMeasureBreakdown(opts.paning.tiledBreakdown)) {
        this.colourByType = ColourByType.LEVEL;
        this.levelCategory = FlagCodes.neutralValue;
      }
      if (isMeasureBreakdown(opts.paning.layeredBreakdown)) {
        this.colourByType = ColourByType.LEVEL;
        this.levelCategory = FlagCodes.offValue;
      }
      if (isMeasureBreakdown(opts.breakdownSplits)) {
        this.colourByType = ColourByType.LEVEL;
        this.levelCategory = FlagCodes.extraValueC;
      }
      if (isMeasureBreakdown(opts.breakdownStacks)) {
        this.colourByType = ColourByType.LEVEL;
        this.levelCategory = FlagCodes.extraValueD;
      }
    } else if (this.colourByType == ColourByType.FIELD) {
      // Both failure cases fall back to FIXED and report with a snapshot of the options. The rest
      // of the resolution is skipped.
      if (field==null) {
        this.colourByType = ColourByType.FIXED;
        new ErrorReporter2(strings[10]).withContext((Object) opts.getSnapshot()).report();
        return;
      }

      if (opts.paning == null) {
        this.colourByType = ColourByType.FIXED;
        new ErrorReporter2(strings[19]).withContext((Object) opts.getSnapshot()).report();
        return;
      }
      // Same precedence as the measure case, with the last matching group winning. A FIELD
      // colouring that matches no innermost breakdown stays FIELD.
      if (isFieldBreakdown(opts.paning.panedVerticallyBreakdown, this.field.fieldName)) {
        this.colourByType = ColourByType.LEVEL;
        this.levelCategory = FlagCodes.selectedValue;
      }
      if (isFieldBreakdown(opts.paning.panedHorizontallyBreakdown, this.field.fieldName)) {
        this.colourByType = ColourByType.LEVEL;
        this.levelCategory = FlagCodes.unselectedValue;
      }
      if (isFieldBreakdown(opts.paning.tiledBreakdown, this.field.fieldName)) {
        this.colourByType = ColourByType.LEVEL;
        this.levelCategory = FlagCodes.neutralValue;
      }
      if (isFieldBreakdown(opts.paning.layeredBreakdown, this.field.fieldName)) {
        this.colourByType = ColourByType.LEVEL;
        this.levelCategory = FlagCodes.offValue;
      }

      // Splits are matched only when there are no line or radar plots.
      if (isFieldBreakdown(opts.breakdownSplits, this.field.fieldName) && !opts.hasLineOrRadarPlots()) {
        this.colourByType = ColourByType.LEVEL;
        this.levelCategory = FlagCodes.extraValueC;
      }
      if (isFieldBreakdown(opts.breakdownStacks, this.field.fieldName)) {
        this.colourByType = ColourByType.LEVEL;
        this.levelCategory = FlagCodes.extraValueD;
      }
    }
  }

  /**
   * True when resolving the current mode gives options equal to those from resolving a MEASURE
   * colouring against `opts`. That means the current choice has the same effect as colouring by
   * measure there.
   */
  public boolean isBreakdownEquivalent(final AzaleaViewOptions opts) {
    // Clone with break-down colouring against the proposed options 
    final ColourByOptions clonedWithBreakdownColouring = this.get2();
    // `mode` is true, so an unresolved layer-or-stack colouring ends as NONE rather than FIXED.
    clonedWithBreakdownColouring.applyBreakdown(opts, true);

    // Clone with measure colour against the proposed options 
    final ColourByOptions clonedWithMeasureColouring = this.get2();
    clonedWithMeasureColouring.colourByType = ColourByType.MEASURE;
    clonedWithMeasureColouring.applyBreakdown(opts, true);

    return clonedWithBreakdownColouring.equals(clonedWithMeasureColouring);
  }

  // Returns null when there is no label to show
  public String breakdownLabel(SharedView opts) {
    // The label is worked out from the resolved mode of the object `get2` returns, with `mode`
    // true as in `isBreakdownEquivalent`.
    ColourByOptions cb = get2();
    cb.applyBreakdown(opts, true);
    if (cb.colourByType == ColourByType.NONE || cb.colourByType==ColourByType.FIXED) {
      return null;
    } else if (cb.colourByType == ColourByType.MEASURE) {
      return opts.hasMultipleMeasures() ? Messages.get(strings[14]) : null;
    } else if (cb.colourByType == ColourByType.LEVEL) {
      // A LEVEL label comes from the breakdown at that level. A field breakdown gives the field's
      // name, measures and subsets give message text, and every-record breakdowns or other types
      // give null.
      Breakdown breakdownColour = opts.viewAt(new AzaleaBreakdownLocation(cb.levelCategory, Integer.MAX_VALUE));
      if (breakdownColour==null) {
        return null;
      } else if (breakdownColour.hasField()) {
        return breakdownColour.field.fieldName;
      } else if (breakdownColour.type==ChartType.EVERY_RECORD) {
        return null;
      } else if (breakdownColour.type==ChartType.MEASURES) {
        return opts.hasMultipleMeasures() ? Messages.get(strings[15]) : null;
      } else if (breakdownColour.type==ChartType.SUBSETS) {
        return Messages.get(strings[12]);
      }
    } else if (cb.colourByType == ColourByType.FIELD) {
      return cb.field.fieldName;
    } else if (cb.colourByType == ColourByType.SMALLEST_ELEMENT) {
      // Markers on line or radar plots take priority. After that a label is shown only for mixed
      // bar and line plots.
      if (opts.hasLineOrRadarPlots() && opts.areMarkersShown(true, true)) {
        return Messages.get(strings[5]);
      }
      return opts.hasBarAndLinePlots() ? Messages.get(strings[1]) : null;
    }

    return null;
  }

  //--- Breakdown specific logic -----------------------------------------------

  /**
   * Returns the colouring column for a field colouring, or null if there is none.
   */
  public ColourColumn toColumn(final DataTable2 table) {
    // Only FIELD colouring yields a column, and it relies on `field` being non-null in that mode.
    if (colourByType != ColourByType.FIELD) return null;

    // A field name that does not resolve in the table gives no column rather than an error.
    ColumnList index = table.getRow(this.field.fieldName);
    if (index==null) {
      return null;
    }

    // A null `functionNameInternal` requests the column's default option, as stored by
    // `setFunctionNameInternal`.
    final AbstractAttribute colouringOptionAtlevel =  SettingRegistry.findOptionLevel(table, index.getName(), functionNameInternal);

    if (colouringOptionAtlevel != null && colouringOptionAtlevel.isClassAssignable(table, index.getIndex(), false)) {
      // -1 is passed when there is no weight column, for option types other than `ValueProvider4`
      // or when `weightField` is unset.
      int seriesWeightIndex = -1;
      if (colouringOptionAtlevel instanceof ValueProvider4 && this.weightField!=null) {
        seriesWeightIndex = this.weightField.indexOfField(table);
      }

      return ColourColumn.create(table, index.getIndex(), colouringOptionAtlevel, seriesWeightIndex, false, RecordScope.ALL, null);
    }

    return null;
  }


  /**
   * Returns true if the last (innermost) breakdown level is of type MEASURES.
   */
  private static boolean isMeasureBreakdown(MultilevelBreakdownOptions group) {
    // Only the innermost level is examined. A measures level further out does not count.
    if (group.isLevelsEmpty()) {
      return false;
    }
    Breakdown v = group.getLastLevel();
    return v.type == ChartType.MEASURES;
  }

  /**
   * Returns true if the last (innermost) breakdown level is by the given field.
   */
  private static boolean isFieldBreakdown(MultilevelBreakdownOptions group, String field) {
    // Compares by field name only. The innermost level must have a field whose name equals
    // `field`; breakdowns without a field never match.
    if (group.isLevelsEmpty()) {
      return false;
    }
    Breakdown v = group.getLastLevel();
    try {
      if (v.hasField()) {
        if (ValueUtils.equalObjects(v.field.fieldName, field)) {
          return true;
        } else {
          return false;
        }
      } else {
        return false;
      }
    } catch (final NullPointerException npe) {
      if (v != null && v.field == null) {
        System.err.println(strings[3] + field);
      } else if (v == null) {
        System.err.println(strings[16] + field);
      }
      group.reportFailure();
      throw npe;
    }
  }

  //--- Bean -------------------------------------------------------------------

  @Override
  @MethodAnnotation
  public boolean isEqualTo(Bean that) {
    // Compares every stored field, the legacy and sequence fields included. It must stay in step
    // with `hashCode` and with the filtered overload whenever a field is added.
    ColourByOptions other = (ColourByOptions) that;
    // Two colours are equal when they are the same reference, or when both are non-null, of the
    // same class and `equals`.
    if (userDataColourOverride == other.userDataColourOverride) {
    } else if (userDataColourOverride == null) {
      return false;
    } else if (other.userDataColourOverride == null) {
      return false;
    } else if (userDataColourOverride.getClass() != other.userDataColourOverride.getClass()) {
      return false;
    } else if (!userDataColourOverride.equals(other.userDataColourOverride)) {
      return false;
    }

    if (fixedColourModifiedByUser != other.fixedColourModifiedByUser) return false;
    if (colourByType != other.colourByType) return false;
    if (_LEGACY_colourByType != other._LEGACY_colourByType) return false;
    if (levelCategory != other.levelCategory) return false;
    if (colourBySeq != other.colourBySeq) return false;
    if (_LEGACY_fixedColor != other._LEGACY_fixedColor) return false;
    if (field == other.field) {
    } else if (field == null) {
      return false;
    } else if (other.field == null) {
      return false;
    } else if (!field.isEqualTo(other.field)) {
      return false;
    }
    if (functionNameInternal == other.functionNameInternal) {
    } else if (functionNameInternal == null) {
      return false;
    } else if (other.functionNameInternal == null) {
      return false;
    } else if (!functionNameInternal.equals(other.functionNameInternal)) {
      return false;
    }
    if (weightField == other.weightField) {
    } else if (weightField == null) {
      return false;
    } else if (other.weightField == null) {
      return false;
    } else if (!weightField.isEqualTo(other.weightField)) {
      return false;
    }
    if (colourTotals != other.colourTotals) return false;
    if (gradientType != other.gradientType) return false;
    if (colourTotalsSeparately != other.colourTotalsSeparately) return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean isEqualTo(Bean o, NullResultPolicy filterForNestedBeans) {
    // Same comparisons as the unfiltered `isEqualTo`, except that the nested `FieldRef` beans are
    // compared through `BeanUtils3.isEqualFiltered` with the given policy.
    ColourByOptions other = (ColourByOptions) o;
    if (userDataColourOverride == other.userDataColourOverride) {
    } else if (userDataColourOverride == null) {
      return false;
    } else if (other.userDataColourOverride == null) {
      return false;
    } else if (userDataColourOverride.getClass() != other.userDataColourOverride.getClass()) {
      return false;
    } else if (!userDataColourOverride.equals(other.userDataColourOverride)) {
      return false;
    }

    if (fixedColourModifiedByUser != other.fixedColourModifiedByUser) return false;
    if (colourByType != other.colourByType) return false;
    if (_LEGACY_colourByType != other._LEGACY_colourByType) return false;
    if (levelCategory != other.levelCategory) return false;
    if (colourBySeq != other.colourBySeq) return false;
    if (_LEGACY_fixedColor != other._LEGACY_fixedColor) return false;
    if (field == other.field) {
    } else if (field == null) {
      return false;
    } else if (other.field == null) {
      return false;
    } else if (!BeanUtils3.isEqualFiltered(field, other.field, filterForNestedBeans)) {
      return false;
    }
    if (functionNameInternal == other.functionNameInternal) {
    } else if (functionNameInternal == null) {
      return false;
    } else if (other.functionNameInternal == null) {
      return false;
    } else if (!functionNameInternal.equals(other.functionNameInternal)) {
      return false;
    }
    if (weightField == other.weightField) {
    } else if (weightField == null) {
      return false;
    } else if (other.weightField == null) {
      return false;
    } else if (!BeanUtils3.isEqualFiltered(weightField, other.weightField, filterForNestedBeans)) {
      return false;
    }
    if (colourTotals != other.colourTotals) return false;
    if (gradientType != other.gradientType) return false;
    if (colourTotalsSeparately != other.colourTotalsSeparately) return false;
    return true;
  }


  @MethodAnnotation
  @Override
  public int hashCode() {
    // Hashes the same fields that `isEqualTo` compares, in the same order, using the usual
    // 31-multiplier scheme.
    final int prime = 31;
    int result = 1;
    result = prime * result + ((userDataColourOverride == null) ? 0 : userDataColourOverride.hashCode());
    result = prime * result + ((fixedColourModifiedByUser) ? 1231 : 1237);
    // Enums are hashed by ordinal, so reordering `ColourByType` or `GradientType` constants
    // changes hash values.
    result = prime * result + ((colourByType == null) ? 0 : colourByType.ordinal());
    result = prime * result + ((_LEGACY_colourByType == null) ? 0 : _LEGACY_colourByType.ordinal());
    result = prime * result + levelCategory;
    // Folds the 64-bit sequence into 32 bits by XOR-ing its high and low halves, as
    // `Long.hashCode` does.
    result = prime * result + (int) (colourBySeq ^ (colourBySeq >>> 32));
    result = prime * result + _LEGACY_fixedColor;
    result = prime * result + ((field == null) ? 0 : field.hashCode());
    result = prime * result + ((functionNameInternal == null) ? 0 : functionNameInternal.hashCode());
    result = prime * result + ((weightField == null) ? 0 : weightField.hashCode());
    result = prime * result + ((colourTotals) ? 1231 : 1237);
    result = prime * result + ((gradientType == null) ? 0 : gradientType.ordinal());
    result = prime * result + ((colourTotalsSeparately) ? 1231 : 1237);
    return result;
  }

  /**
   * Indexed text used by `toString`, `readXml`, `breakdownLabel` and the error reports; filled
   * once by the static initialiser below.
   */
  private static final String[] strings;

  // Decodes the packed string table: two parts, each a run of length-prefixed segments XOR-ed with a per-part key
  static {
    String[] decoded = new String[21];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // The first segment's length comes from this char's code. Later lengths are read from the char
    // just before each segment.
    char segmentLength = '"';
    int offset = -1;
    int key = 121;
    boolean secondPart = false;
    // Nothing is decoded when the first packed text is empty, and then no `strings` entry is
    // filled.
    if (packed.length() != 0) while (true) {
      // Steps over the length char so the substring starts at the segment's first character.
      offset++;
      char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
      int j = 0;
      do {
        int mask;
        // The mask repeats every seven characters of a segment, and each character is XOR-ed with
        // both the part's key and that mask.
        switch (j % 7) {
          case 0:
            mask = 76;
            break;
          case 1:
            mask = 100;
            break;
          case 2:
            mask = 99;
            break;
          case 3:
            mask = 87;
            break;
          case 4:
            mask = 16;
            break;
          case 5:
            mask = 115;
            break;
          default:
            mask = 65;
            break;
        }
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      // Each decoded segment is interned and stored in order, so indices run across both parts.
      decoded[count++] = new String(chars).intern();
      offset += segmentLength;
      // While text remains in the current part, the char after the segment gives the next
      // segment's length.
      if (offset < packedLength) {
        segmentLength = packed.charAt(offset);
        continue;
      }
      if (secondPart) {
        break;
      }
      // After the first part, the decoder resets its offset, first length and key for the second
      // part and loops once more. The `secondPart` flag ends it.
      packed = "";
      packedLength = packed.length();
      segmentLength = '4';
      offset = -1;
      key = 72;
      secondPart = true;
    }
    strings = decoded;
  }

}
