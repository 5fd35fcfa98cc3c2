package com.quarelia.pub;

import com.quarelia.util.BaseTask3;

import java.util.HashSet;

/**
 * Adds up the lengths of the distinct texts that an estimate dialog collected.
 */
class Config2 extends BaseTask3 {

   Config2(final EstimateDialog owner, final HashSet<String> collected, final double[] lengthSum) {
      this.owner = owner;
      this.collected = collected;
      this.lengthSum = lengthSum;
   }

   @Override
   public void run() {
      for (final String text : this.collected) {
         this.lengthSum[0] += text.length();
      }
   }

   final EstimateDialog owner;
   final HashSet<String> collected;
   final double[] lengthSum;
}
