package com.quarelia;

public class NavigationOwner {

	private static boolean itransform5;

	/** The state shared by the guards of the navigation beans; flipped where they run with no bean registry. */
	public static boolean itransform5() {
		return itransform5;
	}

	public static void setItransform5(boolean itransform5) {
		NavigationOwner.itransform5 = itransform5;
	}
}
