/*
 * ScaleConverter variant that shifts both values by the third before converting, returns the given
 * integer as it is, and reports 1 pixel.
 */
package com.quarelia.standardviews;

public class ScaleMapping extends ScaleConverter {

    public ScaleMapping() {}

    public float scaleToFloat(double d1, double d2, double d3) {
        // scaleToFloat(5, 10, 2) calls the superclass with (3, 8, 0).
        return super.scaleToFloat(d1 - d3, d2 - d3, 0.0D);
    }

    public int scaleToInt(double d1, double d2, int i) {
        return i;
    }

    public int scaleToPixel(double d1, double d2) {
        return 1;
    }
}
