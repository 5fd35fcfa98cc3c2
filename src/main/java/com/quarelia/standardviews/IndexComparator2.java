/*
 * Orders FilterGroup2 objects by where their names appear in the given list, and throws
 * IllegalArgumentException for any other pair.
 */
package com.quarelia.standardviews;

import com.quarelia.FilterGroup2;

import java.util.Comparator;
import java.util.List;

class IndexComparator2 implements Comparator {

  final List order;
  final SortOwner owner;

  IndexComparator2(SortOwner owner, List order) {
    this.owner = owner;
    this.order = order;
  }

  @Override
  public int compare(Object o1, Object o2) {
    if (o1 instanceof FilterGroup2 && o2 instanceof FilterGroup2) {
      int i1 = order.indexOf(((FilterGroup2) o1).getName());
      int i2 = order.indexOf(((FilterGroup2) o2).getName());
      // indexOf gives -1 for a name not in the list; e.g. i1 2 and i2 -1 return -1, putting the
      // listed group first.
      if (i2 < 0 && i1 > 0)
        return -1;
      if (i1 < 0 && i2 > 0)
        return 1;
      // Otherwise the index difference decides; e.g. 3 and 1 give 2, so the first group sorts
      // after the second.
      return i1 - i2;
    }
    throw new IllegalArgumentException(message);
  }

  private static final String message;

  static {
    char[] ca = "".toCharArray();
    int i = 0;
    // the first character is decoded before the length is checked
    if (ca.length > 0) do {
      ca[i] = (char) (ca[i] ^ (113 ^ (i % 7 == 0 ? 54 : (i % 7 == 1 ? 23 : (i % 7 == 2 ? 59 : (i % 7 == 3 ? 106 : (i % 7 == 4 ? 41 : (i % 7 == 5 ? 115 : 51))))))));
      i++;
    } while (i < ca.length);
    message = new String(ca).intern();
  }

}
