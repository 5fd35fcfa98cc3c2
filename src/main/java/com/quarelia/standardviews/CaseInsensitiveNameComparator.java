package com.quarelia.standardviews;

import java.util.Comparator;

/**
 * Sorts items by name, ignoring case.
 */
class CaseInsensitiveNameComparator implements Comparator<NamedItem> {
   @Override
   public int compare(NamedItem o1, NamedItem o2) {
      return (o1.getName().compareToIgnoreCase(o2.getName()));
   }
}
