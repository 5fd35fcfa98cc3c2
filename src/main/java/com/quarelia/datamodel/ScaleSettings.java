/*
 * Holds an array of Integer values, an optional selected index and a scale factor that defaults to
 * 1, plus one enabled flag shared by the whole class.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

public class ScaleSettings {
   private static final double DEFAULT_SCALE = 1;
   public final Integer[] values;
   /**
    * Null means no value is selected; the one-argument constructor leaves it null.
    */
   public Integer index = null;
   public double scale = DEFAULT_SCALE;
   private static boolean enabled = false;
   
   static {
      if (!isNotEnabled())
         setEnabled(true);
   }
   
   public ScaleSettings(Integer[] values) {
      this.values = values;
   }
   
   public ScaleSettings(Integer[] values, int index) {
      this(values, index, DEFAULT_SCALE);
   }

   public ScaleSettings(Integer[] values, int index, double scale) {
      boolean isEnabled = isEnabled();
      this.values = values;
      this.index = index;
      this.scale = scale;
      if (Bean.getRegistryInstance() == null)
         setEnabled(!isEnabled);
   }
   @Override
   public ScaleSettings clone() {
      return new ScaleSettings(values, index, scale);
   }
   /**
    * Returns a copy with only the scale changed and leaves this instance as it is; the copy shares
    * the same values array.
    */
   public ScaleSettings withScale(double scale) {
      ScaleSettings cloned = clone();
      cloned.scale = scale;
      return cloned;
   }
   public static void setEnabled(boolean enabled) {
      ScaleSettings.enabled = enabled;
   }
   public static boolean isEnabled() {
      return enabled;
   }
   public static boolean isNotEnabled() {
      return !isEnabled();
   }
}
