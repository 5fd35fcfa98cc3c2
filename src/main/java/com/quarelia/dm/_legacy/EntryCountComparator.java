/*
 * Sorts map entries keyed by tree paths with name-list values for display: highest count first,
 * then shallower paths, then by node summary text.
 */
package com.quarelia.dm._legacy;

import com.quarelia.LabeledItem3;
import com.quarelia.TreePath2;

import java.util.Comparator;
import java.util.Map;

// Orders entries by descending count, then by depth, then by summary
class EntryCountComparator implements Comparator<Map.Entry> {

  @Override
  public int compare(Map.Entry e, Map.Entry e2) {
    TreePath2 path1 = (TreePath2) e.getKey();
    TreePath2 path2 = (TreePath2) e2.getKey();
    LabeledItem3 li1 = path1.getNodeData();
    LabeledItem3 li2 = path2.getNodeData();
    NameList v1 = (NameList) e.getValue();
    NameList v2 = (NameList) e2.getValue();
    // Subtracting v1 from v2 puts larger counts first: counts 5 and 3 give 3 - 5 = -2, so the
    // entry with 5 sorts earlier.
    final int d1 = v2.getCount() - v1.getCount();
    if (d1 != 0) return d1;
    // With equal counts, smaller depth sorts first, so a depth-1 path comes before a depth-3 one.
    final int d2 = path1.getDepth() - path2.getDepth();
    if (d2 != 0) return d2;
    final int d3 = li1.getSummary().compareTo(li2.getSummary());
    return d3;
  }
}
