/*
 * Copies a set of managed resources into a list when constructed, and clearAll calls onClear and
 * then clear on each one in list order. A failure in one resource goes to
 * OutOfMemoryErrors.rethrowFatal and, if that returns, is reported, so the remaining resources are
 * still cleared.
 */
package com.quarelia.util;

import java.util.ArrayList;
import java.util.Set;

/**
 * Calls onClear() and clear() on all the registered item lists.
 */
public class CacheRegistry {

  /**
   * The list of cached collections.
   */
  private ArrayList<ManagedResource<?>> entries;
  private static final String errorMessage = decode("");

  /**
   * XORs each character with 118 combined with a key that repeats every seven positions, so
   * applying it twice restores the input.
   */
  private static String decode(String s) {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int k;
      switch (i % 7) {
        case 0:
          k = 56;
          break;
        case 1:
          k = 60;
          break;
        case 2:
          k = 86;
          break;
        case 3:
          k = 37;
          break;
        case 4:
          k = 49;
          break;
        case 5:
          k = 61;
          break;
        default:
          k = 84;
          break;
      }
      chars[i] = (char) (chars[i] ^ (118 ^ k));
    }
    return new String(chars).intern();
  }

  CacheRegistry(Set<ManagedResource<?>> itemLists) {
    entries = new ArrayList<>(itemLists);
  }

  public void clearAll() {
    for (ManagedResource<?> itemList : entries) {
      try {
        itemList.onClear();
        itemList.clear();
      } catch (Exception e) {
        OutOfMemoryErrors.rethrowFatal(e);
        ErrorReporter2.report( errorMessage, e );
      }
    }
  }
}
