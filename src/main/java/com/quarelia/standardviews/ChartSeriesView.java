package com.quarelia.standardviews;

import com.quarelia.AbstractCachedBitSet;
import com.quarelia.ArrayValue;
import com.quarelia.DataTable2;
import com.quarelia.DateRangeSeries;
import com.quarelia.DoubleItem;
import com.quarelia.FilteredBitSet;
import com.quarelia.Key2;
import com.quarelia.LongInterval;
import com.quarelia.PreferenceAccessor;
import com.quarelia.ColumnTypes;
import com.quarelia.util.NullLabel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class ChartSeriesView extends AbstractRowSet {

  public static int defaultLimit(DataTable2 table, Key2 key) {
    return PreferenceAccessor.getInt(table, ViewOptions.ITEM_LIMIT, key, 50);
  }

  /**
   * The size in pixels of the value labels of a view in the given style: the size of its footer font, where the
   * labels stand (the interface's default font where the style sets none), at the zoom (a percent). At least 1.
   */
  public static int getLabelSize(com.quarelia.ViewStyle style, int zoom) {
    float size = (style != null && style.footerStyle != null && style.footerStyle.fontSize > 0)
        ? style.footerStyle.fontSize
        : com.quarelia.FontSettings.getDefaultFont().getSize2D();
    return Math.max(1, Math.round(size * (zoom > 0 ? zoom : 100) / 100f));
  }

  /**
   * The width in pixels of one segment of a series chart in the view: the size of its value labels, by which
   * StandardViewPanel2 sizes a chart's items (see {@link #getLabelSize}).
   */
  public static int getSegmentWidth(DataTable2 table, ViewContainer context) {
    return getLabelSize(context.getStyle(), context.getZoom());
  }

  private CompositeNode rootGroup;
  protected final boolean stacked;
  protected Object rawValues;
  protected final boolean reversed;
  protected final String fieldName;
  protected boolean zeroBased;
  protected boolean clampStart;
  protected boolean invertY;
  protected boolean wrapAround;
  private static final String[] stringTable;

  // Decodes the string table; each entry is XOR-masked with a 7-step key.
  static {
    String[] strings = new String[2];
    int count = 0;
    String encoded = "";
    int encodedLength = encoded.length();
    char partLength = '\u0002';
    int index = -1;
    if (encoded.length() != 0) while (true) {
      index++;
      char[] chars = encoded.substring(index, index + partLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        switch (pos % 7) {
          case 0:
            mask = 15;
            break;
          case 1:
            mask = 14;
            break;
          case 2:
            mask = 24;
            break;
          case 3:
            mask = 54;
            break;
          case 4:
            mask = 70;
            break;
          case 5:
            mask = 76;
            break;
          default:
            mask = 99;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (112 ^ mask));
        pos++;
      } while (pos < chars.length);
      strings[count++] = new String(chars).intern();
      if ((index += partLength) >= encodedLength) {
        break;
      }
      partLength = encoded.charAt(index);
    }
    stringTable = strings;
  }

  public ChartSeriesView(int col, int groupByField, DataTable2 sourceTable, DataTable2 table,
      Object offset, boolean length, boolean weight, boolean folder) {
    this(col, groupByField, sourceTable, table, offset, length, weight, folder, null, false);
  }

  public ChartSeriesView(int col, int groupByField, DataTable2 sourceTable, DataTable2 table,
      Object offset, boolean length, boolean weight, boolean folder, SeriesBinning binning,
      boolean useLabels) {
    super(col, sourceTable, table);
    this.zeroBased = false;
    this.clampStart = false;
    this.invertY = false;
    this.wrapAround = false;
    this.rawValues = offset;
    this.stacked = weight;
    this.reversed = !folder;
    this.fieldName = (groupByField >= 0) ? table.getColumnName(groupByField) : null;
    binning = (binning != null) ? binning : new SeriesBinning(col, groupByField, table);
    // mark every bin that holds at least one row of the source table
    boolean[] usedBins = new boolean[binning.bins.size()];
    for (int row = 0; row < sourceTable.getRowCount(); row++) {
      int binRow = table.mapRow(sourceTable, row);
      Object entry = binning.rowBins[binRow];
      if (entry instanceof Bin) {
        usedBins[((Bin) entry).index] = true;
      } else {
        for (Iterator i = ((Collection) entry).iterator(); i.hasNext();) {
          Bin bin = (Bin) i.next();
          usedBins[bin.index] = true;
        }
      }
    }
    double[] binWeights = new double[binning.bins.size()];
    for (int k = 0; k < binning.bins.size(); k++) {
      Bin bin = binning.bins.get(k);
      binWeights[k] = usedBins[k] ? bin.weight : 0.0;
    }

    RangeStats stats;
    if (table.getColumnType(col) == ColumnTypes.DOUBLE) {
      double[] binValues = new double[binning.bins.size()];
      for (int k = 0; k < binning.bins.size(); k++) {
        binValues[k] = ((DoubleBin) binning.bins.get(k)).value;
      }
      stats = new DoubleRangeStats(this, weight, binValues, binWeights, (double[]) offset, this.reversed);
    } else {
      long[] longBinValues = new long[binning.bins.size()];
      for (int k = 0; k < binning.bins.size(); k++) {
        longBinValues[k] = ((LongBin) binning.bins.get(k)).value;
      }
      stats = new LongRangeStats(this, weight, longBinValues, binWeights, (long[]) offset, this.reversed);
    }

    if (table.getColumnType(col) == ColumnTypes.ARRAY) {
      ArrayValue arrayColumn = table.getArrayColumn(col);
      if (arrayColumn.getDictionary().isEnumerated()) {
        this.flagged = false;
        this.formatter = new SortedLabelModel(arrayColumn);
        if (sourceTable != table && useLabels) {
          this.cache = binning.labelOrder(arrayColumn);
        }
      } else {
        this.flagged = true;
        this.formatter = new LengthComparingFormatter(sourceTable.getFormatSettings());
      }
    } else if (table.getColumnType(col) == ColumnTypes.DATE_RANGE) {
      DateRangeSeries rs = table.getDateRangeColumn(col);
      this.formatter = new DateRangeFormatter(rs.getSettings().getMaxLength(), sourceTable.getFormatContext());
      this.flagged = true;
    } else {
      this.flagged = true;
    }
    if (length) {
      this.flagged = false;
    }
    this.offset = stats.offset;
    this.scale = stats.scale;
    this.zeroBased = stats.zeroBased;
    this.clampStart = stats.clampStart;
    this.invertY = stats.invertY;
    this.wrapAround = stats.wrapAround;
  }

  protected ItemSelection layoutSlices(int length, int tickCount, int prefixSum) {
    ArrayList weightedValues = new ArrayList();
    boolean hasGroups = rootGroup != null && rootGroup.isActive();
    boolean scalarPresent = isComplete();
    ScalarOptionAttribute scalarOption = new ScalarOptionAttribute(this);
    scalarOption.getDescriptor().setActive(hasGroups || scalarPresent);
    double availableSpace = length;
    double scaleFactor = length <= 0 ? 1.0D : length / (this.scale == 0.0D ? 1.0D : this.scale);
    int prefixSumCalc = 0;
    double remainder = 0.0D;

    for (Iterator iter = this.itemIterator(); iter.hasNext();) {
      Measure2 measure = (Measure2) iter.next();
      WeightedValue weightedValue;
      if (measure.isScalar()) {
        weightedValue = new ScalarAttribute();
        weightedValue.setKey(measure);
      } else {
        weightedValue = new WeightedValue(measure.getValue(), measure);
      }

      double scaledValue = measure.getWeight() * scaleFactor;
      double rounded;
      if (length == 0) {
        rounded = scaledValue;
      } else {
        // carry the rounding error of the previous slice into this one
        scaledValue += remainder;
        if (scaledValue < 1.0D) {
          rounded = Math.ceil(scaledValue);
        } else {
          rounded = Math.rint(scaledValue);
        }

        remainder = scaledValue - rounded;
      }

      if (rounded < (double) prefixSum && scaledValue > 0.0D) {
        ++prefixSumCalc;
      }

      if (rounded > 0.0D || !this.flagged) {
        weightedValue.setWeight(rounded);
        availableSpace -= rounded;
        weightedValues.add(weightedValue);
      }
    }

    int mergeCount = Math.max(weightedValues.size() - tickCount, prefixSumCalc);
    if (mergeCount > 1 || prefixSumCalc > 1) {
      if (this.cache != null) {
        // merge slices into the "other" slice in the order given by the label list
        HashMap labelSet = new HashMap();

        for (Iterator iter = weightedValues.iterator(); iter.hasNext();) {
          WeightedValue label = (WeightedValue) iter.next();
          Measure2 userHandle = label.getDescriptor();
          labelSet.put((String) this.formatter.getValues(userHandle)[0], label);
        }

        Iterator labels = this.cache.iterator();
        while (labels.hasNext() && weightedValues.size() > tickCount) {
          String labelToFind = (String) labels.next();
          if (labelToFind != null && labelToFind.equals(NullLabel.localized())) {
            labelToFind = null;
          }

          WeightedValue wv = (WeightedValue) labelSet.get(labelToFind);
          if (wv != null) {
            labelSet.remove(labelToFind);
            weightedValues.remove(wv);
            scalarOption.addWeight(wv.getWeight());
            scalarOption.getDescriptor().add(wv.getDescriptor());
          }
        }
      } else {
        Set sortedWeightedValues = new TreeSet();
        sortedWeightedValues.addAll(weightedValues);
        Iterator iter = sortedWeightedValues.iterator();
        while (iter.hasNext() && mergeCount > 0) {
          WeightedValue weightedValue = (WeightedValue) iter.next();
          if (weightedValues.size() > tickCount
              || weightedValue.getWeight() < prefixSum && weightedValue.getDescriptor().getWeight() > 0.0D) {
            weightedValues.remove(weightedValue);
            scalarOption.addWeight(weightedValue.getWeight());
            scalarOption.getDescriptor().add(weightedValue.getDescriptor());
            --mergeCount;
          }
        }
      }

      if (availableSpace > 0.0D) {
        scalarOption.addWeight(availableSpace);
      }
    }

    boolean mixedSelection = false;
    if (this.cache != null || scalarOption.getWeight() > 0.0D) {
      weightedValues.add(scalarOption);
      this.rootGroup = (CompositeNode) scalarOption.getDescriptor();
      boolean anySelected = false;
      boolean anyUnselected = false;
      Iterator measureIter = this.rootGroup.getChildren().iterator();

      while (measureIter.hasNext()) {
        if (((Measure2) measureIter.next()).isActive()) {
          anySelected = true;
        } else {
          anyUnselected = true;
        }

        if (anySelected && anyUnselected) {
          break;
        }
      }

      mixedSelection = mixedSelection || anySelected && anyUnselected;
      this.rootGroup.setActive(anySelected && !anyUnselected);
    } else {
      this.rootGroup = new CompositeNode(this);
    }

    ItemSelection selection = new ItemSelection(this, length,
      (WeightedValue[]) weightedValues.toArray(new WeightedValue[weightedValues.size()]),
      Math.max(this.offset, scalarOption.getWeight()),
      (CompositeNode) scalarOption.getDescriptor(), mixedSelection);

    return selection;
  }

  public CompositeNode getRootGroup() {
    return this.rootGroup;
  }

  public ItemSelection createPlot(int minWidth, int maxWidth, int threshold) {
    ParameterizedView plot = new ParameterizedView(this, minWidth, maxWidth, threshold);
    return this.resolveGroup(plot);
  }

  protected String[] buildLabels() {
    WeightedValue[] items = this.group.getRules();
    int action = -1;
    boolean startNew = true;
    String[] actions = new String[items.length];

    // consecutive selected items are joined into one label
    for (int k = 0; k < items.length; ++k) {
      WeightedValue item = items[k];
      if (item.key.isActive()) {
        if (startNew || actions[action] == null) {
          ++action;
          actions[action] = this.formatItem(item.key);
        } else {
          actions[action] = actions[action] + stringTable[0] + this.formatItem(item.key);
        }

        startNew = false;
      } else {
        startNew = true;
      }
    }

    String[] labels = new String[action + 1];
    System.arraycopy(actions, 0, labels, 0, action + 1);
    return labels;
  }

  @Override
  public void addItem(Measure2 item) {
    if (this.stacked && this.lastItem != null) {
      while (!this.lastItem.isCompatibleWith(item)) {
        this.items.add(this.lastItem = this.lastItem.coerce(this.rawValues));
      }
    }

    super.addItem(item);
  }

  public boolean hasFieldName() {
    return this.fieldName != null;
  }

  /** Whether the series reads the values of a column of its table (its items are grouped by a value field). */
  public boolean isColumnDependent() {
    return hasFieldName();
  }

  /** Whether any item of the series has a value below zero. */
  public boolean hasNegative() {
    for (Object item : getItems()) {
      if (((Measure2) item).getValue() < 0.0) return true;
    }
    return false;
  }

  /** Whether any item of the series has a value above zero. */
  public boolean hasPositive() {
    for (Object item : getItems()) {
      if (((Measure2) item).getValue() > 0.0) return true;
    }
    return false;
  }

  private Class resolveFieldClass() {
    if (!this.hasFieldName()) {
      throw new IllegalStateException(stringTable[1]);
    } else {
      return this.primaryTable.getColumnType(this.primaryTable.getColumnIndex(this.fieldName));
    }
  }

  public boolean isReversed() {
    return this.reversed;
  }

  public boolean isWrapAround() {
    return hasFieldName() ? this.wrapAround : false;
  }

  public boolean isClampStart() {
    return hasFieldName() ? this.clampStart : false;
  }

  public boolean isZeroBased() {
    return hasFieldName() ? this.zeroBased : true;
  }

  public boolean isReversedWrapped() {
    return hasFieldName() ? this.reversed && this.isWrapAround() : false;
  }

  public boolean isClampStartEnabled() {
    return hasFieldName() ? this.isClampStart() : false;
  }

  public boolean isZeroBasedAscending() {
    return hasFieldName() ? !this.reversed && this.isZeroBased() : false;
  }

  @Override
  public AbstractCachedBitSet toRowSet() {
    AbstractCachedBitSet rowset = this.createRowSet();
    return this.applyFilter(rowset);
  }

  /** Whether {@link #applyFilter} filters the rows: where the series has a field. */
  public boolean hasFilter() {
    return hasFieldName();
  }

  public AbstractCachedBitSet applyFilter(AbstractCachedBitSet rowset) {
    if (!this.hasFieldName()) {
      return rowset;
    } else if (rowset == null) {
      return null;
    } else {
      FilteredBitSet cachedGroup = new FilteredBitSet(Collections.singleton(rowset));
      if (!this.isReversed()) {
        if (this.resolveFieldClass() == ColumnTypes.LONG) {
          cachedGroup.addFilter(DoubleItem.nonPositive(this.fieldName));
        } else {
          cachedGroup.addFilter(LongInterval.nonPositive(this.fieldName));
        }
      } else {
        if (this.resolveFieldClass() == ColumnTypes.LONG) {
          cachedGroup.addFilter(DoubleItem.nonNegative(this.fieldName));
        } else {
          cachedGroup.addFilter(LongInterval.nonNegative(this.fieldName));
        }
      }

      return cachedGroup;
    }
  }

  @Override
  protected boolean accepts(int line) {
    if (this.fieldName == null) {
      return true;
    } else {
      int column = this.primaryTable.getColumnIndex(this.fieldName);
      Class type = this.primaryTable.getColumnType(column);
      if (this.reversed) {
        if (type == ColumnTypes.LONG) {
          return this.primaryTable.getLong(column, line) >= 0L;
        } else {
          return !(type == ColumnTypes.DOUBLE)
            || !(this.primaryTable.getDouble(column, line) < 0.0D);
        }
      } else if (type == ColumnTypes.LONG) {
        return this.primaryTable.getLong(column, line) <= 0L;
      } else {
        return !(type == ColumnTypes.DOUBLE)
          || !(this.primaryTable.getDouble(column, line) > 0.0D);
      }
    }
  }
}
