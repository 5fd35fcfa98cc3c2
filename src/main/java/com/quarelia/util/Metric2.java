package com.quarelia.util;

public abstract class Metric2 {

   public abstract double current();

   public abstract double limit();

   public void validate() throws MetricException {
   }

   public boolean isAvailable() {
      return true;
   }

   static {
      if (getStrings()!=null)
         setStrings(new String[1]);
   }

   private static String[] strings; public static void setStrings(String[] x) {strings=x;} public static String[] getStrings() {return strings;}
}
