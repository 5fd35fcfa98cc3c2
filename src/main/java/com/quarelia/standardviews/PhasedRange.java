/*
 * Value range that also records the fractional part of its midpoint as a phase.
 */
package com.quarelia.standardviews;

public class PhasedRange extends ValueRange
{
    public double phase;

    public PhasedRange( double lo, double size )
    {
        super( lo, size );
        this.phase = lo + size/2;
        // Subtracting the floor keeps the phase in [0, 1) for negatives too. For example, lo =
        // −0.75 and size = 0.5 give a midpoint of −0.5, and a phase of −0.5 − (−1) = 0.5.
        this.phase -= Math.floor(this.phase);
    }
}
