/*
 * Keeps an integer value in step with a fraction and with a scaled value equal to lower + fraction
 * * span. setBounds, setFraction and setScaled all go through setNormalized, which clamps the
 * fraction to 0..1, derives the value by rounding and clears snapped. setValue works the other
 * way: it derives the fraction from the value without clamping and sets snapped. setRange changes
 * only the scaled mapping and leaves the fraction and value as they are.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.pub.AbstractAvailableViewType;

class ScaleValue {
   private int value;
   private double fraction;
   private int min;
   private int max;
   /**
    * Cached as max - min and updated only in setBounds. While it is zero, setValue's double
    * division gives NaN or Infinity rather than throwing.
    */
   private int range;
   private double lower = 0.0D;
   private double upper = 1.0D;
   private double span = 1.0D;
   /**
    * True after setValue and false after any setNormalized, so it shows whether the value was set
    * directly.
    */
   private boolean snapped;
   private boolean inverted;
   private static final String[] STRINGS;

   static {
      String[] strings = new String[11];
      // The second unpack starts at the slot count returned by the first one.
      int count = unpack("", 14, 90, strings, 0);
      unpack("", 14, 87, strings, count);
      STRINGS = strings;
   }

   // Strings are stored XOR-encoded; every packed entry after the first is preceded by its length.
   private static int unpack(String packed, int firstLength, int key, String[] out, int count) {
      int length = firstLength;
      int start = 0;
      if (packed.length() == 0) return count;
      while (true) {
         out[count++] = decode(packed.substring(start, start + length), key);
         start += length;
         if (start >= packed.length()) {
            return count;
         }
         length = packed.charAt(start);
         start++;
      }
   }

   /**
    * Needs non-empty text, because chars[0] is XORed before the length is checked.
    */
   private static String decode(String text, int key) {
      char[] chars = text.toCharArray();
      int i = 0;
      do {
         chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
         i++;
      } while (i < chars.length);
      return new String(chars).intern();
   }

   private static int mask(int index) {
      switch (index % 7) {
         case 0:
            return 121;
         case 1:
            return 19;
         case 2:
            return 27;
         case 3:
            return 81;
         case 4:
            return 55;
         case 5:
            return 27;
         default:
            return 30;
      }
   }

   @Override
   public String toString() {
      return STRINGS[2] + this.fraction;
   }

   /**
    * Prints each field to standard error with a label taken from STRINGS.
    */
   public void dump() {
      System.err.println(STRINGS[3]);
      AbstractAvailableViewType.getDefaultValue();
      System.err.println(STRINGS[5] + this.value);
      System.err.println(STRINGS[0] + this.fraction);
      System.err.println(STRINGS[1] + this.min);
      System.err.println(STRINGS[6] + this.max);
      System.err.println(STRINGS[10] + this.range);
      System.err.println(STRINGS[8] + this.lower);
      System.err.println(STRINGS[9] + this.upper);
      System.err.println(STRINGS[7] + this.span);
      System.err.println(STRINGS[4] + this.snapped);
      if (Bean.getRegistryInstance() == null) {
         AbstractAvailableViewType.setDefaultValue("");
      }

   }

   /**
    * Does nothing if the bounds are unchanged. Otherwise it reapplies the current fraction, so the
    * value rescales: fraction 0.5 on 0..10 gives 5, and switching to 0..20 gives 10.
    */
   public void setBounds(int newMin, int newMax) {
      if (this.min != newMin || this.max != newMax) {
         this.min = newMin;
         this.max = newMax;
         this.range = this.max - this.min;
         this.setNormalized(this.fraction);
      }

   }

   public double getLower() {
      return this.lower;
   }

   public double getUpper() {
      return this.upper;
   }

   public void setRange(double lower, double upper, boolean inverted) {
      this.lower = lower;
      this.upper = upper;
      this.span = this.upper - this.lower;
      this.inverted = inverted;
   }

   public int getMin() {
      return this.min;
   }

   public int getMax() {
      return this.max;
   }

   public void setValue(int value) {
      this.value = value;
      // Not clamped: with min 10 and max 30, value 15 gives 0.25 but value 40 gives 1.5.
      this.fraction = (double)(this.value - this.min) / (double)this.range;
      this.snapped = true;
   }

   public int getValue() {
      return this.value;
   }

   public void setFraction(double scaledValue) {
      this.setScaled(scaledValue, this.inverted);
   }

   /**
    * A zero span maps to fraction 0 when inverted and 1 otherwise. Otherwise, with lower 2 and
    * upper 6, scaled 3 gives (3-2)/4 = 0.25.
    */
   public void setScaled(double scaledValue, boolean inverted) {
      if (this.span == 0.0D) {
         this.setNormalized(inverted ? 0.0D : 1.0D);
      } else {
         this.setNormalized((scaledValue - this.lower) / this.span);
      }

   }

   public double getScaledValue() {
      return this.lower + this.fraction * this.span;
   }

   public void setNormalized(double fraction) {
      this.fraction = Math.max(0.0D, Math.min(fraction, 1.0D));
      // Rounds to the nearest step: min 0, range 10 and fraction 0.34 give 3.4, so the value is 3.
      this.value = this.min + (int)Math.round(this.fraction * (double)this.range);
      this.snapped = false;
   }

   public double getNormalized() {
      return this.fraction;
   }

   /**
    * Inclusive on both ends. It assumes a's scaled value is not above b's; if it is, the result is
    * false.
    */
   public boolean isBetween(ScaleValue a, ScaleValue b) {
      return a.getScaledValue() <= this.getScaledValue() && this.getScaledValue() <= b.getScaledValue();
   }
}
