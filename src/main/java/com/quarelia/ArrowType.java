/*
 * Declares the arrow types; FILLED_CONCAVE is the only constant, holding no data.
 */
package com.quarelia;

public enum ArrowType
{
    FILLED_CONCAVE;
}
