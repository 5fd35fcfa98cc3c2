package com.quarelia.standardviews.common.azalea;

import com.quarelia.SubsetSelection;
import com.quarelia.BaseDataItem;
import com.quarelia.IndexedItem;
import com.quarelia.WrapperKey;
import com.quarelia.ChartType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Tracks a set of values that can be used to find data again. Each stored value is either a
 * single item value, a list of series values or a set of identifiers to exclude.
 */
public class ValueSnapshot {

  protected final WrapperKey[] keys;
  protected final Object[] values;
  private static final String[] STRINGS;

  static {
    // Decodes the class's string table
    String[] decoded = new String[4];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char partLength = '\u0002';
    int pos = -1;
    int seed = 34;
    boolean lastBlock = false;
    if (data.length() != 0) while (true) {
      pos++;
      char[] chars = data.substring(pos, pos + partLength).toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0:
            mask = 80;
            break;
          case 1:
            mask = 83;
            break;
          case 2:
            mask = 58;
            break;
          case 3:
            mask = 93;
            break;
          case 4:
            mask = 82;
            break;
          case 5:
            mask = 96;
            break;
          default:
            mask = 36;
            break;
        }
        chars[j] = (char) (chars[j] ^ (seed ^ mask));
        j++;
      } while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((pos += partLength) < dataLength) {
        partLength = data.charAt(pos);
        continue;
      }
      if (lastBlock) {
        break;
      }
      lastBlock = true;
      data = "";
      dataLength = "".length();
      partLength = '\r';
      pos = -1;
      seed = 125;
    }
    STRINGS = decoded;
  }

  @Override
  public String toString() {
    return STRINGS[3] + Arrays.asList(keys) + STRINGS[1] + Arrays.asList(values) + STRINGS[0];
  }

  /**
   * Creates a snapshot with room for n entries; use fromValues() to populate one.
   */
  protected ValueSnapshot(int n) {
    this.keys = new WrapperKey[n];
    this.values = new Object[n];
  }

  /** The values of the path's items; see {@link #fromValues(SplitPath)}. */
  public static ValueSnapshot of(SplitPath path) {
    return fromValues(path);
  }

  /**
   * Store a path - using the values stored in the items.
   */
  public static ValueSnapshot fromValues(SplitPath path) {
    int count = 0;
    for (int i = 0, n = path.getItems().length; i < n; i++) {
      if (path.getItems()[i].hasChildren()) {
        continue;
      }
      count += 1;
    }

    ValueSnapshot snapshot = new ValueSnapshot(count);

    int index = 0;
    for (int i = 0, n = path.getItems().length; i < n; i++) {
      BaseDataItem item = path.getItems()[i];
      if (item.hasChildren()) {
        continue;
      }
      snapshot.keys[index] = item.context.getKey();
      snapshot.values[index] = item.getValue();
      index += 1;
    }
    return snapshot;
  }

  /**
   * Locate values in a chart and return them.
   * @return Null if data cannot be found.
   */
  public SplitPath resolve(ChartItemList chart) {
    BaseDataItem[] items = new BaseDataItem[keys.length];
    for (int i = 0; i < items.length; i++) {

      // Find value provider (exact match only)
      SubsetSelection selection = chart.findItem(keys[i], false);
      if (selection == null) {
        // Find value provider (inexact match)
        selection = chart.findItem(keys[i], true);
      }
      if (selection == null) {
        return null;
      }

      Object value = values[i];

      // Series
      if (value instanceof ArrayList) {
        CompositeDataSeries series = selectByKeys(selection, (ArrayList)value);
        if (series == null) {
          // Cannot resolve key
          return null;
        }
        items[i] = series;
        continue;
      }

      if (value instanceof OtherIdentifiers) {
        items[i] = filterByIdentifiers(selection, (OtherIdentifiers)value);
        continue;
      }

      // Not a series - simple case
      BaseDataItem item = selection.resolve().findByValue(value);
      if (item == null) {
        // Cannot resolve key
        return null;
      }
      items[i] = item;
    }

    return new SplitPath(items, chart.getDataModel());
  }


  private BaseDataItem filterByIdentifiers(SubsetSelection selection, OtherIdentifiers other) {
    int n = selection.resolve().getItemCount();

    ArrayList<IndexedItem> keysToKeep = new ArrayList<IndexedItem>(Math.max(16, n - other.nonOtherIdentifiers.length));
    HashSet<Object> keysToExclude = new HashSet<Object>(Arrays.asList(other.nonOtherIdentifiers));

    for (int i = 0; i < n; i++) {
      IndexedItem item = selection.resolve().getItem(i);
      Object key = item.getValue();
      if (!STRINGS[2].equals(key) && !keysToExclude.contains(key)) {
        keysToKeep.add(item);
      }
    }

    return new CompositeDataSeries(selection, keysToKeep.toArray(new IndexedItem[keysToKeep.size()]), null);
  }

  /**
   * Look up the items of a series by value, to recreate the series that was selected.
   */
  private CompositeDataSeries selectByKeys(SubsetSelection selection, ArrayList<Object> values) {
    // Simple case: EVERY_RECORD items can be looked up directly by value
    ArrayList<IndexedItem> selected = new ArrayList<IndexedItem>(values.size());
    if (selection.getSource() == ChartType.EVERY_RECORD) {
      for (int i = 0, n = values.size(); i < n; i++) {
        Object value = values.get(i);
        IndexedItem item = selection.resolve().findByValue(value);
        if (item == null) {
          return null;
        }
        selected.add(item);
      }
      return new CompositeDataSeries(selection, selected.toArray(new IndexedItem[selected.size()]), null);
    }

    // Complex case: map every item by its value first
    Map<Object, IndexedItem> map = new HashMap<Object, IndexedItem>();
    for (IndexedItem item : selection.resolve().getAllItems()) {
      map.put(item.getValue(), item);
    }

    for (int i = 0, n = values.size(); i < n; i++) {
      Object value = values.get(i);
      IndexedItem item = map.get(value);
      if (item == null) {
        return null;
      }
      selected.add(item);
    }
    return new CompositeDataSeries(selection, selected.toArray(new IndexedItem[selected.size()]), null);
  }
}
