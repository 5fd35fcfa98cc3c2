/*
 * Immutable pair of double coordinates, set once in the constructor.
 */
package com.quarelia;

class DoublePoint
{
    DoublePoint(double x, double y)
    {
        this.x = x;
        this.y = y;
    }

    final double x;
    final double y;

}
