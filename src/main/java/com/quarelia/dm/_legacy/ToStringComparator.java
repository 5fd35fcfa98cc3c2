/*
 * Orders LegacyEntry objects by the natural string order of their toString() values.
 */
package com.quarelia.dm._legacy;

import java.util.Comparator;

class ToStringComparator implements Comparator<LegacyEntry> {

  @Override
  public int compare(LegacyEntry o1, LegacyEntry o2) {
    return o1.toString().compareTo(o2.toString());
  }
  
}
