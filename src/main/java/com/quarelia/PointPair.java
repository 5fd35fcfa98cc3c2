/*
 * Immutable pair of two TranslatingIndexMapping values fixed at construction and exposed through
 * getters; get2 is an alias that returns the same reference as getSecond.
 */
package com.quarelia;

public class PointPair {
   private final TranslatingIndexMapping first;
   private final TranslatingIndexMapping second;

   public PointPair(TranslatingIndexMapping first, TranslatingIndexMapping second) {
      this.first = first;
      this.second = second;
   }

   public TranslatingIndexMapping getFirst() {
      return this.first;
   }

   public TranslatingIndexMapping getSecond() {
      return this.second;
   }

   /** The second mapping of the pair (as {@link #getSecond()}). */
   public TranslatingIndexMapping get2() {
      return this.second;
   }
}
