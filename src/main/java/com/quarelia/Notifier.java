package com.quarelia;

/**
 * Brings the controls that show an option's value up to date.
 */
public class Notifier {

	/** Shows the current value of the control's option again. */
	public static void update(Observable control) {
		control.refresh6();
	}
}
