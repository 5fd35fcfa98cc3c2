package com.quarelia;

/**
 * Brings the controls that show an option's value up to date.
 */
public class Notifier {

	private static int[] flags;

	/** The state shared by the guards of the option controls; null where they run in full. */
	public static int[] ids() {
		return flags;
	}

	public static void setFlags(int[] flags) {
		Notifier.flags = flags;
	}

	/** Shows the current value of the control's option again. */
	public static void update(Observable control) {
		control.refresh6();
	}
}
