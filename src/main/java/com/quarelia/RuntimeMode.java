package com.quarelia;

/**
 * Holds the run mode that the generated guard checks of this package read (PrinterChooser): 0, the plain run,
 * until set. The program's own mode (development build, test run, display) is com.quarelia.util.RuntimeMode.
 */
public class RuntimeMode {

	private static int mode;

	/** The run mode of this run, for the checks that ask the mode itself (ReportContext.isSetAt). */
	public static final RuntimeMode CURRENT = new RuntimeMode();

	public static int get() {
		return mode;
	}

	public static void set(int mode) {
		RuntimeMode.mode = mode;
	}

	/**
	 * Whether the run is fixed: a mode other than the plain run (0) is set, so that stored choices give way to the
	 * defaults (as PrinterChooser keeps to the default printer in such a run).
	 */
	public boolean isFixed() {
		return mode != 0;
	}
}
