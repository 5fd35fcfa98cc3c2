/*
 * A text field for a sample size that accepts a Long only when the parent's parsing succeeds and
 * the value is non-null and lies strictly between 0 and Integer.MAX_VALUE.
 */
package com.quarelia;

class SampleSizeField
extends DelayedUpdateValidatedTextField<Long>
{
   final AdvancedButtonPanel outerPanel;

   SampleSizeField(AdvancedButtonPanel outerPanel, UpdateScheduler updateScheduler, com.quarelia.util.ThreadLocalFormat validationContext, String validationName, Long initialColumnCount) {
      super(updateScheduler, validationContext, validationName, initialColumnCount);
      this.outerPanel = outerPanel;
   }

   @Override
   protected boolean parseText() {
      boolean success = super.parseText();
      if (!success) {
         return false;
      }

      if (this.getValue() == null) {
         return false;
      }

      // Both bounds are exclusive, so 0 and 2147483647 fail while 1 and 2147483646 pass.
      return this.getValue() > 0L && this.getValue() < Integer.MAX_VALUE; // check numeric range
   }
}
