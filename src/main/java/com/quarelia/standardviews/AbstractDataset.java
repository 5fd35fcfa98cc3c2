package com.quarelia.standardviews;

import com.quarelia.ArrayValue;
import com.quarelia.DataTable2;
import com.quarelia.util.ResourceStrings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class AbstractDataset
{

  public final CrossTabView context;

  public final boolean ascending;

  public boolean grouped;

  //
  // Truncation
  //

  public int count;

  public int limit = Integer.MAX_VALUE;

  /**
   * The array index of this axis.
   **/
  public int index;

  /**
   * The label passed to the split flag item.
   **/
  public String label;

  /**
   * The field names this axis is sorted by.
   **/
  public String[] keys;

  public boolean[] selected;

  private int[] sortedIndex;

  private int[] unsortedIndex;

  public boolean truncated = false;
  
  public ArrayValue current;
  
  /**
   * The items on this axis.
   */
  private AbstractRowView[] items;

  /**
   * The axis index that is to be considered as the Split flag. This index
   * should contain a ConsoleReportingItem.
   **/
  public int splitIndex;

  public boolean valid;

  int[] positions;

  String[] entries;

  private HashMap lookup;

  private TreeMap sortedLookup;

  public AbstractDataset(CrossTabView context, boolean ascending)
  {
    this.context = context;
    this.ascending = ascending;
  }

  public boolean hasItems()
  {
    return items != null;
  }

  public int itemCount()
  {
    return !hasItems() ? 0 : items.length;
  }

  /***
   * Maps a dataset index into the items collection.
   **/
  public int toSorted(int index)
  {
    if (sortedIndex == null)
    {
      // No sort mapping; we're unsorted.
      return index;
    }

    if (index == splitIndex)
    {
      // We're on the split flag; return the index as is.
      return index;
    }

    // Use sorted map.
    return sortedIndex[index];
  }

  /***
   * Reverses the mapping applied by toSorted.
   **/
  public int toUnsorted(int index)
  {
    if (unsortedIndex == null)
    {
      // No sort mapping; we're unsorted.
      return index;
    }

    if (index == splitIndex)
    {
      // We're on the split flag; return the index as is.
      return index;
    }

    // Use sorted map.
    return unsortedIndex[index];
  }

  public AbstractRowView getItem(int index)
  {
    return items[index];
  }

  public AbstractRowView itemAt(int index)
  {
    return getItem(toSorted(index));
  }

  public void reset()
  {
    keys = null;
    selected = null;
    items = new AbstractRowView[0];
    positions = null;
    entries = null;
    sortedIndex = null;
    unsortedIndex = null;
  }

  public void dumpItems()
  {
    System.err.println(strings[7] + (ascending ? "" : "") + strings[6] + context.chart.getArrayName(index) + "");
    System.err.println(strings[2]);
    for (int i = 0; i < itemCount(); i++)
    {
      final AbstractRowView item = itemAt(i);
      if (item != null)
      {
        item.report(strings[8]);
      }
      else
      {
        System.err.println(strings[5] + i);
      }
    }
  }

  public int loadEntries()
  {
    final ArrayValue array = index < 0 ? null : context.chart.getArray(index);

    current = array;
    valid = current != null && current.getStatus().isValid();
    entries = current == null ? new String[0] : current.getValues();
    return entries.length;
  }

  /**
   * Once the entries have been loaded, call this method to build the index.
   **/
  public void buildIndex()
  {
    this.count = entries.length;
    if (entries.length > limit)
    {
      final String[] truncatedEntries = new String[limit];
      System.arraycopy(entries, 0, truncatedEntries, 0, limit);
      this.entries = truncatedEntries;
      this.truncated = true;
    }
    else
    {
      truncated = false;
    }
    positions = new int[entries.length];
    lookup = new HashMap();
    sortedLookup = new TreeMap(context.comparator);

    {
      final int itemCount = (grouped && entries.length > 1) ? entries.length * 2 : entries.length + 1;
      items = new AbstractRowView[itemCount];
    }

    // Handle split flag specially
    {
      // The split flag goes at the end.
      this.splitIndex = (grouped && entries.length > 1) ? entries.length * 2 - 1 : entries.length;
    }
    for (int i = 0; i < itemCount(); i++)
    {

      // This is the split flag; create it specially.
      if (i == splitIndex)
      {
        items[i] = new ConsoleReportingItem(this, i, context.title, label);
        continue;
      }

      // This is a regular item.

      // Odd positions on grouped axes are filled later by linkPairs
      if (!grouped || i % 2 != 1)
      {
        // Map from item index to entry index.
        final int key = grouped ? i / 2 : i;
        final LabelledKey item = createEntry(i, key);
        sortedLookup.put(item.key2, new Integer(key));
        items[i] = item;
        positions[key] = i;
      }

    }

  }

  public void linkPairs()
  {
    // Mutually tie together pairs.
    if (this.grouped)
    {
      for (int i = 0; i < itemCount(); i++)
      {

        // This is the split flag. Do nothing.
        if (i == splitIndex)
        {
          continue;
        }

        // This is a grouping axis.
        if (grouped)
        {

          // Odd positions pair up the neighbouring entries
          if (i % 2 == 1)
          {
            final int leftIndex = toUnsorted(i) - 1;
            final int rightIndex = toUnsorted(i) + 1;
            final int leftSorted = toSorted(leftIndex);
            final int rightSorted = toSorted(rightIndex);
            items[i] = new DifferenceRow(this, i,
              (LabelledKey) items[leftSorted], (LabelledKey) items[rightSorted]);
          }
        }
      }
    }
  }

  public int indexOfKey(String key)
  {
    final int i = lookupIndex(key);
    return i < 0 ? -1 : positions[i];
  }

  public int positionOf(String key)
  {
    final int index = indexOfKey(key);
    return index < 0 ? index : toUnsorted(index);
  }

  private int lookupIndex(String key)
  {
    if (index < 0)
    {
      return -1;
    }
    Integer v = (Integer) lookup.get(key);
    if (v == null)
    {
      final String original = key;
      if (key == null)
      {
        key = ResourceStrings.getCurrentText();
      }
      v = (Integer) sortedLookup.get(key);
      lookup.put(original, v);
    }

    if (v == null)
    {
      if (truncated)
      {
        return -1;
      }
      throw new NullPointerException(strings[0] + key + strings[1] + context.chart.getArrayName(index)
          + strings[3] + sortedLookup);
    }

    return v.intValue();
  }

  public AbstractDataset oppositeView()
  {
    return context.getAxis(!ascending);
  }

  LabelledKey createEntry(final int index, final int keyIndex)
  {
    final String key = entries[keyIndex];
    final String label = key == null ? ResourceStrings.getCurrentText() : key;
    final LabelledKey newItem = new LabelledKey(this, index, key, label, keyIndex);
    return newItem;
  }

  public boolean isValidIndex(int i)
  {
    if (context.chart == null || i < 0)
    {
      return false;
    }
    return i >= itemCount() //
        ? false
        : true;
  }

  /**
   * Sorts the entries of the opposite axis by the keys on this axis.
   */
  public void sort()
  {
    if (keys == null || keys.length == 0)
    {
      return;
    }

    final int[] fieldIndex = resolveIndices(keys, items, context.chart);
    final AbstractDataset otherAxis = oppositeView();

    // Build a list of the opposite axis's entry indices in original order
    final List<Integer> list = new ArrayList<Integer>(otherAxis.entries.length);
    for (int i = 0; i < otherAxis.entries.length; i++)
    {
      list.add(new Integer(i));
    }

    // Sort the entries on their target's locations.
    Collections.sort(list, new EntryComparator(this, otherAxis, fieldIndex));

    // Rebuild the index.
    final int[] result = new int[list.size()];
    for (int i = 0; i < list.size(); i++)
    {
      final Integer mask = list.get(i);
      result[mask.intValue()] = i;
    }

    // Now update the unsorted mappings.

    otherAxis.sortedIndex = new int[otherAxis.itemCount()];
    otherAxis.unsortedIndex = new int[otherAxis.itemCount()];
    for (int i = 0; i < otherAxis.sortedIndex.length; i++)
    {

      final AbstractRowView so = otherAxis.items[i];
      final int xi;
      if (so == null || so.isReady())
      {
        xi = i;
      }
      // The split flag maps to itself.
      else if (i == otherAxis.splitIndex)
      {
        xi = i;
      }
      // Handle regular items.
      else
      {
        final LabelledKey mo = (LabelledKey) so;

        final int oi = result[mo.index3];
        xi = otherAxis.positions[oi];
      }
      otherAxis.sortedIndex[xi] = i;
      otherAxis.unsortedIndex[i] = xi;

    }
  }

  private static int[] resolveIndices(String[] fields, AbstractRowView[] items, DataTable2 table)
  {
    final int[] fieldIndex = new int[fields.length];
    for (int i = 0; i < fields.length; i++)
    {
      if (fields[i].equals(strings[9]))
      {
        fieldIndex[i] = Integer.MAX_VALUE;
      }
      else
      {
        fieldIndex[i] = findIndex(items, fields[i], table);
      }
    }
    return fieldIndex;
  }

  private static int findIndex(AbstractRowView[] items, String field, DataTable2 table)
  {
    if (items == null)
    {
      return -1;
    }
    field = field == null ? ResourceStrings.getCurrentText() : field;
    for (int j = 0; j < items.length; j++)
    {
      final AbstractRowView item = items[j];
      if (item == null || item.label == null)
      {
        continue;
      }
      if (item.label.equals(field))
      {
        return j;
      }
    }
    return -1;
  }

  Comparable toComparable(int cellIndex, int itemIndex, Object key)
  {
    if (key instanceof Comparable)
    {
      return (Comparable) key;
    }
    AbstractRowView item = getItem(itemIndex);
    return item.getCell(cellIndex).getComparable();
  }

  public boolean hasGroups()
  {
    if (!grouped || keys == null || keys.length == 0)
    {
      return false;
    }
    for (int i = 0; i < keys.length; i++)
    {
      final String nest = keys[i];
      if (nest != null && nest.indexOf(strings[4]) >= 0)
      {
        return true;
      }
    }
    return false;
  }

  public boolean hasEntries()
  {
    return keys != null && keys.length > 0;
  }

  private static final String[] strings;

  // Decodes the string table.
  static
  {
    final String[] decoded = new String[10];
    int next = 0;
    String encoded = "";
    int length = encoded.length();
    int chunk = 16;
    int key = 72;
    int pos = -1;
    if (encoded.length() != 0) while (true)
    {
      pos++;
      final char[] chars = encoded.substring(pos, pos + chunk).toCharArray();
      int j = 0;
      do
      {
        final int mask;
        switch (j % 7)
        {
          case 0:
            mask = 11;
            break;
          case 1:
            mask = 53;
            break;
          case 2:
            mask = 122;
            break;
          case 3:
            mask = 62;
            break;
          case 4:
            mask = 50;
            break;
          case 5:
            mask = 113;
            break;
          default:
            mask = 24;
            break;
        }
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      }
      while (j < chars.length);
      decoded[next++] = new String(chars).intern();
      pos += chunk;
      if (pos < length)
      {
        chunk = encoded.charAt(pos);
      }
      else if (key == 72)
      {
        // The first part is done; continue with the second.
        encoded = "";
        length = encoded.length();
        chunk = 4;
        key = 80;
        pos = -1;
      }
      else
      {
        break;
      }
    }
    strings = decoded;
  }

}
