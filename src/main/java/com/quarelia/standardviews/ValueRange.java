package com.quarelia.standardviews;

/**
 * A range of values, given by its lower end and its size.
 */
public class ValueRange
{
    public double min;
    public double max;

    public ValueRange( double lo, double size )
    {
        this.min = lo;
        this.max = lo + size;
    }
}
