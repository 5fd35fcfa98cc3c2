package com.quarelia;

/**
 * A colour scale: the colours that a statistics node or a pivot's cells give their values.
 */
public interface ColourScale
{
    /**
     * The colour of a value on this scale (TypedValueRenderer): its place on the gradient over the scale's range
     * (see {@link AbstractStatistics#colorFor}); a value that is no number gets the gradient's grey.
     */
    default com.quarelia.util.ThemeColor entryFor(Object value)
    {
        return AbstractStatistics.colorFor(this, value, -1, 1f, 0f, true);
    }
}
