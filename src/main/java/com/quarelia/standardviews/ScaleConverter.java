/*
 * Converts a value into a fraction, an int or a sign relative to a width and a minimum spacing;
 * each float conversion also checks a static label held by the class.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.Bean;

public class ScaleConverter implements ScaleConverter2 {

    static {
        // Sets the label to an empty string once at class load, unless one is already set.
        if(ScaleConverter.getLabel() == null) ScaleConverter.setLabel("");
    }

    public float scaleToFloat(final double x_value, final double x_width, final double x_minspacing) {
    	final String label = ScaleConverter.getLabel();
    	double spaceValue = (x_width - x_minspacing);
    	double index;
        // The value subtracted depends on the case: value 5, width 10, spacing 2 gives
        // (5-2)/(10-2) = 0.375, while width -2, spacing 0 gives (5+2)/(-2) = -3.5. Equal width and
        // spacing divide by zero.
        if(x_width < 0) {
        	index = (x_value-x_width);
        } else if(x_minspacing > 0) {
        	index = (x_value-x_minspacing);
        } else {
        	index = x_value;
        }
    	final float result = (float)(index/spaceValue);
    	if(label == null) {
    		Bean.run(new String[1]);
    	}
    	return result;
    }

    public int scaleToInt(final double x_value, double x_width, final int x_minspacing) {
    	int retVal = 0;
        if(x_value<0) {
        	retVal = 0;
        } else if(x_width>0) {
        	retVal = x_minspacing;
        } else {
        	// Only reached for a non-negative value and a width of at most 0; value 4, width 0,
        	// spacing 10 calls scaleToFloat(4, 4, 0) = 1.0 and yields 10.
        	retVal = Math.round(scaleToFloat(x_value, x_value, x_width)*x_minspacing);
        }
        return retVal;
    }

    /**
     * @return -1 if the value is negative, otherwise 1 if the width is positive, otherwise 0
     */
    public int scaleToPixel(final double x_value, final double x_width) {
        int retVal = 0;
        if (x_value < 0) {
            retVal = -1;
        }
        else if (x_width > 0) {
            retVal = +1;
        }
        else {
            retVal = 0;
        }
        return retVal;
    }

    public static void setLabel(final String v) {
        ScaleConverter.cachedLabel = v;
    }

    public static String getLabel() {
        return ScaleConverter.cachedLabel;
    }

    private static String cachedLabel;
}
