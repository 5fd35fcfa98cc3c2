/*
 * Takes named flags, yields a double, and builds Distributions from DataPoints.
 */
package com.quarelia.datamodel;

public interface ValueProvider {
   void setFlag(String name, boolean flag);

   double getValue();

   Distribution build(DataPoint input);
}
