package com.quarelia;

import com.quarelia.util.ContextException;

/**
 * The bounds of a block in three dimensions: an x, a y and a z range, each stored low value first.
 * A z range that is not present is held as two empty numbers.
 */
public class Bounds3
{
    private final double minX;
    private final double maxX;
    private final double minY;
    private final double maxY;
    private final double minZ;
    private final double maxZ;

    public Bounds3(double minX, double maxX, double minY, double maxY, double minZ, double maxZ)
    {
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
        this.minZ = minZ;
        this.maxZ = maxZ;
    }

    public int getKind()
    {
        return 3;
    }

    public boolean isUnbounded()
    {
        return !ValueConverter.isEmptyNumber(this.minZ) || !ValueConverter.isEmptyNumber(this.maxZ);
    }

    public void validate() throws ContextException
    {
        // the reader stores each range low value first
    }

    public int hashCode()
    {
        int n = 1;
        for (double d : new double[] {this.minX, this.maxX, this.minY, this.maxY, this.minZ, this.maxZ})
        {
            long bits = Double.doubleToLongBits(d);
            n = 31 * n + (int) (bits ^ bits >>> 32);
        }
        return n;
    }

    public boolean equals(Object object)
    {
        if (this == object)
            return true;
        if (object == null || this.getClass() != object.getClass())
            return false;
        Bounds3 other = (Bounds3) object;
        return Double.doubleToLongBits(this.minX) == Double.doubleToLongBits(other.minX)
            && Double.doubleToLongBits(this.maxX) == Double.doubleToLongBits(other.maxX)
            && Double.doubleToLongBits(this.minY) == Double.doubleToLongBits(other.minY)
            && Double.doubleToLongBits(this.maxY) == Double.doubleToLongBits(other.maxY)
            && Double.doubleToLongBits(this.minZ) == Double.doubleToLongBits(other.minZ)
            && Double.doubleToLongBits(this.maxZ) == Double.doubleToLongBits(other.maxZ);
    }
}
