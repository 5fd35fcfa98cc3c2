package com.quarelia;

/**
 * A colour scale: the colours that a statistics node or a pivot's cells give their values.
 */
public interface ColourScale
{
}
