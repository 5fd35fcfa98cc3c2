/*
 * Orders labeled items by comparing their keys with compareTo, smallest first; owner plays no part
 * in the comparison.
 */
package com.quarelia.util;

import com.quarelia.LabeledItem;
import java.util.Comparator;

class LabeledItemComparator implements Comparator<LabeledItem<Object>> {

  final ColumnDef2 owner;

  LabeledItemComparator(ColumnDef2 owner) {
    this.owner = owner;
  }

  @Override
  public int compare(LabeledItem<Object> labeledItem1, LabeledItem<Object> labeledItem2) {
    return labeledItem1.getKey().compareTo(labeledItem2.getKey());
  }
}
