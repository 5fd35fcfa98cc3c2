/*
 * Pairs a vector with a statistics provider. size comes from the vector's row count, while
 * getValues, translate and getSummary delegate to the provider's getDefaultContext, translate and
 * getSource.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

public class VectorStatsResult<STATS extends ExpressionProvider> {
   /**
    * Shared by all instances; the static block seeds it with a three-element array while it is
    * still null.
    */
   private static Bean[] cache;
   protected final DenseMatrix2 vector;
   protected final STATS stats;

   public VectorStatsResult(DenseMatrix2 vector, STATS stats) {
      Bean[] current = getCache();
      this.vector = vector;
      this.stats = stats;
      if (current == null) {
         Bean.setTokens(new String[5]);
      }
   }

   public DenseMatrix2 getVector() {
      return this.vector;
   }

   public DenseMatrix2 getValues() {
      return this.stats.getDefaultContext();
   }

   public int size() {
      return this.vector.getRows();
   }

   public DenseMatrix2 translate(DenseMatrix2 unitNormal) {
      return this.stats.translate(unitNormal);
   }

   public Expression2 getSummary() {
      return this.stats.getSource();
   }

   static {
      if (getCache() == null) {
         setCache(new Bean[3]);
      }

   }

   public static void setCache(Bean[] cache) {
      VectorStatsResult.cache = cache;
   }

   public static Bean[] getCache() {
      return cache;
   }
}
