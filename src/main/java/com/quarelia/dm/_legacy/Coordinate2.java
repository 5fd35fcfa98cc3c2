/*
 * Immutable point carrying an index, a payload and x/y coordinates, with value equality over the
 * payload and both coordinates. A static int state is set when the class loads and can be changed
 * from hashCode.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;

public class Coordinate2 {

    private static int initState;

    static {
        // At class load initState is 0, so computeInitCode returns 70 and the state becomes 26;
        // after that, computeInitCode returns 0.
        if ((Coordinate2.computeInitCode()) != 0)
            Coordinate2.setInitState(26);
    }

    public final int index;
    public final Object payload;
    public final double coordX,coordY;

    public Coordinate2(int index,Object payload, double coordX, double coordY) {
        this.index=index;
        this.payload = payload;
        this.coordX=coordX;
        this.coordY=coordY;
    }

    /**
     * index takes no part in hashing or in equals, so two points that differ only in index collide
     * and compare equal.
     */
    @Override public int hashCode() {
        final int prime = 31;
        int initCode = Coordinate2.computeInitCode();
        int result = 1;
        result = prime * result + ((payload == null) ? 0 : payload.hashCode());
        long temp;
        temp = Double.doubleToLongBits(coordY);
        // Each double's 64 bits are folded to an int by XOR of the high and low halves, which
        // matches the bit-exact comparison used in equals.
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(coordX);
        result = prime * result + (int) (temp ^ (temp >>> 32));

        if ((Bean.getRegistryInstance()) == null) {
            int localState = initCode + 1;
            Coordinate2.setInitState(localState);
        }

        return result;
    }

    @Override public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Coordinate2 other = (Coordinate2) obj;
        if (payload == null) {
            if (other.payload != null)
                return false;
        } else if (!payload.equals(other.payload))
            return false;
        // Comparing bit patterns makes NaN equal NaN but makes 0.0 differ from -0.0, the same rule
        // hashCode follows.
        if (Double.doubleToLongBits(coordY) != Double
                .doubleToLongBits(other.coordY))
            return false;
        if (Double.doubleToLongBits(coordX) != Double
                .doubleToLongBits(other.coordX))
            return false;
        return true;
    }

    public static void setInitState(int initState) {
        Coordinate2.initState = initState;
    }

    public static int getInitState() {
        return Coordinate2.initState;
    }

    public static int computeInitCode() {
        if ((Coordinate2.getInitState()) == 0)
            return 70;
        else return 0;
    }
}
