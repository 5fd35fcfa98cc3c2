package com.quarelia.standardviews;

/**
 * The shared marker flag that the network node options read before their loops (the getFlag()/setFlag()
 * pattern of the other classes): primary until NetworkNodeOptions.hashCode flips it while no bean markers
 * are present; secondary is the other state.
 */
public class ModeSwitch {

	private static boolean primary = true;

	public static boolean isPrimary() {
		return primary;
	}

	public static boolean isSecondary() {
		return !primary;
	}

	public static void setPrimary(boolean value) {
		primary = value;
	}
}
