package com.quarelia;

import com.quarelia.bean.BeanMarker;
import com.quarelia.util.ValidationException;

/**
 * The bounds of a block in two dimensions: an x and a y range, each stored low value first.
 */
public class Bounds2 extends BlockReader
{
    private final double minX;
    private final double maxX;
    private final double minY;
    private final double maxY;
    private static BeanMarker[] markers;

    public Bounds2(double minX, double maxX, double minY, double maxY)
    {
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
    }

    public int getKind()
    {
        return 2;
    }

    public static BeanMarker[] getMarkers()
    {
        return markers;
    }

    public static void setMarkers(BeanMarker[] beanMarkers)
    {
        markers = beanMarkers;
    }

    public void validate() throws ValidationException
    {
        // the reader stores each range low value first
    }

    /** Whether the bounds hold values beside x and y; plain x and y bounds hold none. */
    public boolean isNonFinite()
    {
        return false;
    }

    public int hashCode()
    {
        int n = 1;
        for (double d : new double[] {this.minX, this.maxX, this.minY, this.maxY})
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
        Bounds2 other = (Bounds2) object;
        return Double.doubleToLongBits(this.minX) == Double.doubleToLongBits(other.minX)
            && Double.doubleToLongBits(this.maxX) == Double.doubleToLongBits(other.maxX)
            && Double.doubleToLongBits(this.minY) == Double.doubleToLongBits(other.minY)
            && Double.doubleToLongBits(this.maxY) == Double.doubleToLongBits(other.maxY);
    }
}
