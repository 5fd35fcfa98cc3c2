/*
 * String ordering that passes each comparison unchanged to LongCompare.compare.
 */
package com.quarelia;

import java.util.Comparator;

import com.quarelia.util.LongCompare;

class StringComparator implements Comparator<String> {

  @Override
  public int compare(String s0, String s1) {
    return LongCompare.compare(s0, s1);
  }

}
