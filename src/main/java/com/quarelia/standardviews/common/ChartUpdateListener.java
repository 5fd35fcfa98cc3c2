/*
 * Turns each chart model event into a repaint of the chart it was built for.
 */
package com.quarelia.standardviews.common;

import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeListenerAdapter;

/**
 * Listens to chart model events and repaints appropriately.
 */
class ChartUpdateListener extends ChangeListenerAdapter {

   final ChartModel chart;

   ChartUpdateListener(ChartModel chart) {
      super();
      this.chart = chart;
   }

   @Override
   public void onEvent(ChangeEvent2 event) {
      // Layout is recomputed only when no adjustment is in progress; the repaint below happens
      // either way.
      if (!chart.controller.isAdjusting()) {
         chart.invalidateLayout();
      }
      chart.repaint();
   }

}
