package com.quarelia;

/**
 * A panel of a results view whose settings the context menu of the view changes.
 */
public abstract class Radar {

	private static volatile int[] guard = null;

	/** The state that cuts the loops of the menu short; null where they run in full. */
	public static int[] getGuard() {
		return guard;
	}

	public static void setGuard(int[] value) {
		guard = value;
	}

	/** The device whose settings the panel shows. */
	public abstract DeviceRef getDescriptor();
}
