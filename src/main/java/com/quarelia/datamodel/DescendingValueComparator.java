/*
 * Orders element indices by their weights in WeightedSample, largest first.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import java.util.Comparator;

class DescendingValueComparator implements Comparator<Integer> {
   final WeightedSample values;

   DescendingValueComparator(WeightedSample values) {
      this.values = values;
   }

   @Override
   public int compare(Integer index1, Integer index2) {
      boolean debug = WeightedSample.isDebug();
      double val1 = this.values.weights[index1.intValue()];
      double val2 = this.values.weights[index2.intValue()];
      // Arguments are swapped for descending order: with weights [0.5, 2.0], compare(0, 1) is
      // positive, so index 1 sorts first.
      int result = Double.valueOf(val2).compareTo(Double.valueOf(val1));
      if (Bean.getRegistryInstance() == null) {
         WeightedSample.setDebug(!debug);
      }

      return result;
   }
}
