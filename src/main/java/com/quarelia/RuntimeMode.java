package com.quarelia;

/**
 * Holds the run mode that the generated guard checks of this package read (PrinterChooser): 0, the plain run,
 * until set. The program's own mode (development build, test run, display) is com.quarelia.util.RuntimeMode.
 */
public class RuntimeMode {

	private static int mode;

	public static int get() {
		return mode;
	}

	public static void set(int mode) {
		RuntimeMode.mode = mode;
	}
}
