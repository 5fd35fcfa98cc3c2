package com.quarelia.util;

/**
 * A limit that network transfers are held to (ConnectionSettings, BandwidthLimiter): two values, the rates
 * (megabits a second) of downloads and of uploads.
 */
public abstract class Metric2 {

   /** The first value of the limit, as {@link #getWidth()}. */
   public double current() {
      return getWidth();
   }

   /** The second value of the limit, as {@link #getHeight()}. */
   public double limit() {
      return getHeight();
   }

   /** The first value of the limit: the rate of downloads. */
   public abstract double getWidth();

   /** The second value of the limit: the rate of uploads. */
   public abstract double getHeight();

   public void validate() throws MetricException {
   }

   public boolean isAvailable() {
      return true;
   }

   /** Whether the limits are in use: the same as {@link #isAvailable()}. */
   public boolean isEnabled() {
      return isAvailable();
   }

   /** Whether the limit is in use (MetricPanel): the same as {@link #isEnabled()}. */
   public boolean isActive() {
      return isEnabled();
   }

   /** Whether the values of the limit are valid; a limit that checks its values answers whether {@link #validate()} passes. */
   public boolean isValid() {
      return true;
   }

   public double getFirstValue() {
      return getWidth();
   }

   public double getSecondValue() {
      return getHeight();
   }

   /** The rate (megabits a second) that downloads are held to: the first value. */
   public double getDownloadRate() {
      return getWidth();
   }

   /** The rate (megabits a second) that uploads are held to: the second value. */
   public double getUploadRate() {
      return getHeight();
   }

   static {
      if (getStrings()!=null)
         setStrings(new String[1]);
   }

   private static String[] strings; public static void setStrings(String[] x) {strings=x;} public static String[] getStrings() {return strings;}

   /** As {@link #setStrings(String[])}, for the subclasses. */
   protected static void storeStrings(String[] x) {
      setStrings(x);
   }

   /** As {@link #getStrings()}, for the subclasses. */
   protected static String[] loadStrings() {
      return getStrings();
   }
}
