/*
 * Holds an immutable double, which getValue returns unchanged.
 */
package com.quarelia;

public class NumericValue implements MarkerInterface
{
   public NumericValue( double value )
   {
      this.value = value;
   }
   public double getValue() {
      return this.value;
   };

   private final double value;

}
