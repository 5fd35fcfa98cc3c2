/*
 * Numeric type that rounds a value to a given number of decimal places.
 */
package com.quarelia;

public class RoundingNumber
extends AbstractNumeric
implements RoundingSupport {

    @Override
    protected double roundTo(double value, int dp) {
        
        double scale = Math.pow(10, dp);
        
        // Math.rint rounds halves to the even neighbour. For example, value 1.25 with dp 1 gives
        // 12.5, which rounds to 12 and returns 1.2.
        return Math.rint(value * scale) / scale;
        
    }

}
