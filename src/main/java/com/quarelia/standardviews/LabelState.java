package com.quarelia.standardviews;

/**
 * The shared state array that ValueLabeler reads before its guarded branches (the getGuard()/setFlags()
 * pattern of the other classes): unset until ValueLabeler sets it while no bean registry is present.
 */
public class LabelState {

	private static int[] state;

	public static int[] getState() {
		return state;
	}

	public static void setState(int[] value) {
		state = value;
	}
}
