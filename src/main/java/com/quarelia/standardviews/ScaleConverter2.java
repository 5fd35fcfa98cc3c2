/*
 * Defines conversions from domain values to pixel, integer and float scale positions.
 */
package com.quarelia.standardviews;

public interface ScaleConverter2 {

	int scaleToPixel(double base, double domainValue);
	int scaleToInt(double value, double range, int domainMin);
	
	float scaleToFloat(double min, double domainRange, double domainValue);

	
}
