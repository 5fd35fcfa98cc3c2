package com.quarelia.dm._legacy;

import com.drew.lang.Rational;

/**
 * Reads a GPS position as the EXIF GPS directory stores it: degrees, minutes and seconds as
 * rationals, and a reference letter that names the hemisphere (S and W count negative).
 */
class IconButtonUi {

	private IconButtonUi() {
	}

	/**
	 * @return the position in signed decimal degrees, or null where the directory holds no value
	 */
	static Double toDegrees(Rational[] degreesMinutesSeconds, String ref) {
		if (degreesMinutesSeconds == null || degreesMinutesSeconds.length == 0) {
			return null;
		}
		double degrees = 0;
		double unit = 1;
		for (int i = 0; i < degreesMinutesSeconds.length && i < 3; i++) {
			degrees += degreesMinutesSeconds[i].doubleValue() / unit;
			unit *= 60;
		}
		if ("S".equalsIgnoreCase(ref) || "W".equalsIgnoreCase(ref)) {
			degrees = -degrees;
		}
		return degrees;
	}
}
