/*
 * Extends the plain pair with a total order: pairs sort by their first value, and ties are broken
 * by the second. Equality and hashing both use the two values, so they agree with each other. Each
 * value must be Comparable to its own type.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;

public class ComparablePair<A extends Comparable<A>, B extends Comparable<B>> extends Pair3<A, B> implements Comparable<ComparablePair<A, B>> {
   public ComparablePair(A first, B second) {
      super(first, second);
   }

   public ComparablePair(PairEntry<A, B> pe) {
      this(pe.first(), pe.second());
   }

   @Override
   public int hashCode() {
      int prime = 31;
      int[] flags = Pair3.getFlags();
      int result = 1;
      // Combines both hashes as 31 * (31 + h(first)) + h(second), with null counting as 0; for
      // example, hashes 1 and 2 give 31 * 32 + 2 = 994.
      result = prime * result + (this.first == null ? 0 : ((Comparable)this.first).hashCode());
      result = prime * result + (this.second == null ? 0 : ((Comparable)this.second).hashCode());
      if (flags != null) {
         Bean.setFlags(new String[3]);
      }

      return result;
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      } else if (obj == null) {
         return false;
      } else if (this.getClass() != obj.getClass()) {
         return false;
      } else {
         ComparablePair<?, ?> other = (ComparablePair)obj;
         if (this.first == null) {
            if (other.first != null) {
               return false;
            }
         } else if (!((Comparable)this.first).equals(other.first)) {
            return false;
         }

         if (this.second == null) {
            if (other.second != null) {
               return false;
            }
         } else if (!((Comparable)this.second).equals(other.second)) {
            return false;
         }

         return true;
      }
   }

   @Override
   public int compareTo(ComparablePair<A, B> o) {
      // BeanUtils3.compareNulls decides first; the values are compared only when it returns 0.
      int compare = BeanUtils3.compareNulls(this, o);
      if (compare != 0) {
         return compare;
      } else {
         compare = BeanUtils3.compareObjects(this.first, o.first);
         if (compare != 0) {
            return compare;
         } else {
            compare = BeanUtils3.compareObjects(this.second, o.second);
            return compare != 0 ? compare : 0;
         }
      }
   }
}
