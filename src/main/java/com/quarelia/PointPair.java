package com.quarelia;

public class PointPair {
   private final IndexMapping first;
   private final IndexMapping second;

   public PointPair(IndexMapping first, IndexMapping second) {
      this.first = first;
      this.second = second;
   }

   public IndexMapping getFirst() {
      return this.first;
   }

   public IndexMapping getSecond() {
      return this.second;
   }
}
