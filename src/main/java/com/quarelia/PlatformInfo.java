package com.quarelia;

import com.quarelia.util.Locales;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

/**
 * Facts about the machine that the program runs on.
 */
public final class PlatformInfo {

	private PlatformInfo() {
	}

	/** A tablet: a touch screen without a mouse, told by the system property {@code quarelia.tablet}. */
	public static boolean isTablet() {
		if (Boolean.getBoolean("quarelia.tablet"))
			return true;
		if (GraphicsEnvironment.isHeadless())
			return false;
		String os = System.getProperty("os.name", "").toLowerCase(Locales.ROOT);
		return (os.contains("android") || os.contains("ios")) && Toolkit.getDefaultToolkit().getScreenSize().width < 1400;
	}
}
