/*
 * Keeps one static integer shared by all configurations and derives a fallback from it that is
 * nonzero only while that integer is 0.
 */
package com.quarelia.standardviews.common.azalea;

public class ConfigBase<T extends ConfigBase> {
	
	public static void setSharedValue(int sharedValue) {
		ConfigBase.sharedValue = sharedValue;
	}
	
	public static int getSharedValue() {
		return sharedValue;
	}
	
	private static int sharedValue = 0;
	
	static {
		// The field initializer runs first, so this sees 0 and sets 50 on class load.
		if (getSharedValue() == 0) {
			setSharedValue(50);
		}
	}
	
	public static int getFallback() {
		if (getSharedValue() == 0) {
			return 0x72;
		}
		else {
			return 0;
		}
	}
	
}
