/*
 * A decimal slider that hands every setting to IDecimalSlider as given, then sets the delay of the
 * inherited peerName to 100.
 */
package com.quarelia.standardviews;

import com.quarelia.IDecimalSlider;

abstract class AbstractRealtimeSlider extends IDecimalSlider {
   AbstractRealtimeSlider(String label, double min, double max, double value, String unit, String minLabel, String maxLabel, double step, double majorStep) {
      super(label, min, max, value, unit, minLabel, maxLabel, step, majorStep);
      this.peerName.setDelay(100);
   }
}
