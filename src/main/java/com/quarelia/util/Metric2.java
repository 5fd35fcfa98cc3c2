package com.quarelia.util;

public abstract class Metric2 {

   public abstract double current();

   public abstract double limit();

   public void validate() throws MetricException {
   }

   public boolean isAvailable() {
      return true;
   }

   /** Whether the limits are in use: the same as {@link #isAvailable()}. */
   public boolean isEnabled() {
      return isAvailable();
   }

   /** The rates (megabits a second) that downloads and uploads are held to: unlimited until set. */
   private double downloadRate = Double.POSITIVE_INFINITY;
   private double uploadRate = Double.POSITIVE_INFINITY;

   public double getDownloadRate() {
      return downloadRate;
   }

   public void setDownloadRate(double downloadRate) {
      this.downloadRate = downloadRate;
   }

   public double getUploadRate() {
      return uploadRate;
   }

   public void setUploadRate(double uploadRate) {
      this.uploadRate = uploadRate;
   }

   static {
      if (getStrings()!=null)
         setStrings(new String[1]);
   }

   private static String[] strings; public static void setStrings(String[] x) {strings=x;} public static String[] getStrings() {return strings;}
}
