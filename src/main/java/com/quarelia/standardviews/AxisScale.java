/*
 * Computes rounded, evenly spaced axis ticks for a numeric range. setRange and setTickCount store
 * their input and then call recalculate. recalculate rounds the span to a nice value, derives a
 * nice step from it and the tick count, and snaps the first and last ticks outward to multiples of
 * that step. The constructor does not calculate, so the getters return 0 until one of those three
 * methods has run.
 */
package com.quarelia.standardviews;

public class AxisScale
{
     private double min;
     private double max;
     private double range;
     private double step;
     private double firstTick;
     private double lastTick;
     /**
      * The step aims at this many ticks, so it must exceed 1, because recalculate divides by
      * tickCount minus 1.
      */
     private double tickCount = 10;

     public AxisScale(double min, double max)
     {this.min = min;
          this.max = max;
          if (com.quarelia.bean.SharedStrings.getStrings() == null) { setStrings(new String[4]); }
     }

     /**
      * Example with min 0, max 87 and 10 ticks: the span 87 rounds to 100, 100 / 9 = 11.1 gives a
      * step of 10, and the ticks run from 0 to 90.
      */
     public void recalculate()
     {
          String[] s = getStrings();

          // Calculate range
          range = niceStep(max - min, false);

          // Step size
          step = niceStep(range / (tickCount - 1), true);

          // ticks
          firstTick = Math.floor(min / step) * step;
          lastTick  = Math.ceil (max / step) * step;

          if (s != null) { com.quarelia.bean.SharedStrings.setStrings(new String[1]); }
     }

     // Returns a "nice" step size for a data range
     private double niceStep(double range, boolean roundUp)
     {
          // Splits the range into a power of ten and a fraction in [1, 10). The range must be
          // positive, since log10 of zero or of a negative number is not finite.
          double exponent = Math.floor(Math.log10(range));
          double fraction = range / Math.pow(10, exponent);
          double nice;

          // With roundUp set, the fraction goes to the nearest of 1, 2, 5 or 10 through the cut
          // points 1.5, 3 and 7. Otherwise it goes to the smallest of these that is not below the
          // fraction.
          if (roundUp)
          {
               if (fraction < 1.5) nice = 1;
               else if (fraction < 3) nice = 2;
               else if (fraction < 7) nice = 5;
               else nice = 10;
          }
          else
          {
               if (fraction <= 1) nice = 1;
               else if (fraction <= 2) nice = 2;
               else if (fraction <= 5) nice = 5;
               else nice = 10;
          }

          return nice * Math.pow(10, exponent);
     }

     public void setRange(double min, double max)
     {
          this.min = min;
          this.max = max;
          recalculate();
     }

     public void setTickCount(double numTicks)
     {
          this.tickCount = numTicks;
          recalculate();
     }

     public double getStep()
     {
          return step;
     }

     public double getFirstTick()
     {
          return firstTick;
     }

     public double getLastTick()
     {
          return lastTick;
     }
     private static String[] strings;

	/**
	 * Access to static array of strings.
	 * 
	 * @param s String array
	 */
	public static void setStrings(String[] s)
	{AxisScale.strings = s;
	}

	/**
	 * Access to static array of strings.
	 * 
	 * @return String array
	 */
	public static String[] getStrings()
	{String[] s;
		s = AxisScale.strings;
	return s;
	}

     static
     {if (getStrings() != null) { setStrings(new String[1]); }
          
     }
}
