package com.quarelia.standardviews;

/**
 * A range of values, given by its lower end and its size: as a {@link SpanRange}, its offset and width.
 */
public class ValueRange extends SpanRange
{
    public double min;
    public double max;

    public ValueRange( double lo, double size )
    {
        super( lo, size );
        this.min = lo;
        this.max = lo + size;
    }
}
