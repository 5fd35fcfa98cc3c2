/*
 * Orders strings by passing each comparison to LongCompare.compareStrings and holds a reference to
 * its owning menu.
 */
package com.quarelia.pub;

import com.quarelia.util.LongCompare;

import java.util.Comparator;

class StringComparator implements Comparator<String> {
  final BaseMenu owner;

  StringComparator(BaseMenu owner) {
    this.owner = owner;
  }

  @Override
  public int compare(String a, String b) {
    return LongCompare.compareStrings(a, b);
  }
}
