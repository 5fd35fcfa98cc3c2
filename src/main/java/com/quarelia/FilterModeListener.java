/*
 * On each ChangeEvent2, refreshes a SelectionFilterBase and forwards the event to it only in the
 * two cases tested below.
 */
package com.quarelia;

import com.quarelia.util.ValueUtils;

class FilterModeListener implements ChangeEvent3Listener {
   final SelectionFilterBase tracker;

   FilterModeListener(SelectionFilterBase tracker) {
      this.tracker = tracker;
   }

   @Override
   public void handle(ChangeEvent2 event) {
      FilterState before = this.tracker.getMode();
      this.tracker.refresh();
      FilterState after = this.tracker.getMode();
      // && binds tighter than ||: FILTERED to FILTERED forwards only for a reset event, while any
      // change of mode always forwards.
      if (!ValueUtils.equalObjects(before, after) || after == FilterState.FILTERED && event.isReset()) {
         this.tracker.onEvent(event);
      }
   }
}
