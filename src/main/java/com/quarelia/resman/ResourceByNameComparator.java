/*
 * Orders DiskAllocationRuntime entries by displayName using String.compareTo, which is
 * case-sensitive and compares UTF-16 code units.
 */
package com.quarelia.resman;

import java.util.Comparator;

class ResourceByNameComparator implements Comparator<DiskAllocationRuntime> {

  final AllocationManager owner;
  
  ResourceByNameComparator(AllocationManager owner) {
    this.owner = owner;
  }
  
  @Override
  public int compare(DiskAllocationRuntime o1, DiskAllocationRuntime o2) {
    return o1.displayName.compareTo(o2.displayName);
  }
}
