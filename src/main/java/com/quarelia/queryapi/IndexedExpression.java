/*
 * Extends a node pair with an integer index that takes part in equality, hashing and the
 * description text.
 */
package com.quarelia.queryapi;

import java.util.Objects;

/**
 * A node pair tagged with an index.
 */

public final class IndexedExpression extends NamePair {

   private final int index;

   IndexedExpression(int index, NodeWrapper left, NodeWrapper right) {
      super(left, right);
      this.index = Objects.requireNonNull(index);
   }

   public int getIndex() {
      return index;
   }

   private static final String prefix = "";

   @Override
   public int hashCode() {
      final int prime = 31;
      // Mixes the index into the pair's hash, so pairs that differ only by index usually hash
      // apart.
      return prime * super.hashCode() + index;
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      }
      // The inherited comparison runs first; the exact class check then rejects subclasses and
      // other NamePair kinds.
      if (!super.equals(obj)) {
         return false;
      }
      if (getClass() != obj.getClass()) {
         return false;
      }
      IndexedExpression other = (IndexedExpression) obj;
      if (index != other.index) {
         return false;
      }
      return true;
   }

   @Override
   public String describe() {
      return prefix + Integer.toString(index) + " " + super.describe();
   }

}
