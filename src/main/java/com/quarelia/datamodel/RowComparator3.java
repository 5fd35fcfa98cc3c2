/*
 * Orders three-element rows by their second element, compared as strings ignoring case, with
 * malformed rows first.
 */
package com.quarelia.datamodel;

import java.util.Comparator;
import java.util.List;

class RowComparator3 implements Comparator<List> {

  final HistoricalRateSource listOwner;

  RowComparator3(HistoricalRateSource listOwner) {
    this.listOwner = listOwner;
  }

  @Override
  public int compare(List o1, List o2) {
    // o1 is checked first, so two malformed rows give -1 in either order; a second element that is
    // not a String throws ClassCastException.
    if (o1 == null || o1.size() != 3 || o1.get(0) == null) {
      return -1;
    } else if (o2 == null || o2.size() != 3 || o2.get(0) == null) {
      return 1;
    } else {
      return ((String) o1.get(1)).compareToIgnoreCase((String) o2.get(1));
    }
  }

}
