/*
 * Pairs a fixed source node with a mutable long mask and bit set.
 */
package com.quarelia;

import java.util.BitSet;

class CachedBitSetEntry {
   final CachedBitSetNode source;
   long mask;
   BitSet flags;

   CachedBitSetEntry(CachedBitSetNode source) {
      this.source = source;
   }
}
