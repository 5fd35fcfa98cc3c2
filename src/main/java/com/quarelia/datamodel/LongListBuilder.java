/*
 * Builds a comma-separated text of the long values reported through onChange.
 */
package com.quarelia.datamodel;

public class LongListBuilder extends ChangeTrackingLongSink {
   private static final char SEPARATOR = ',';
   private StringBuilder buffer = new StringBuilder();

   @Override
   protected void onChange(long value) {
      // No comma is written while the inherited lastValue equals Long.MIN_VALUE.
      if (this.lastValue != Long.MIN_VALUE) {
         this.buffer.append(',');
      }

      this.buffer.append(value);
   }

   String getText() {
      return this.buffer.toString();
   }
}
