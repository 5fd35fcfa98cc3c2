/*
 * Feeds the partial numerator and denominator terms to a ContinuedFraction, both computed from the
 * limit fixed at construction.
 */
package com.quarelia.util;

class SeriesTerms extends ContinuedFraction
{
  SeriesTerms( final double x )
  {
    this.limit = x;
  }

  @Override
  protected double partialNumerator( final int index, final double z )
  {
    return 2d * ( index ) + 1 - this.limit + z;
  }

  @Override
  protected double partialDenominator( final int index, final double z )
  {
    // Example: index 1 with limit 4 gives 1 × 3 = 3.
    return index * ( this.limit - index );
  }

  final double limit;
};
