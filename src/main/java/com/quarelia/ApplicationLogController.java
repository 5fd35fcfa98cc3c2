package com.quarelia;

/**
 * The log of the command-line checks ({@link DiagnosticReporter}): their message blocks go to the system error
 * stream and to the listeners of {@link ListenerRegistry2}; a run without the desktop window ends the log here.
 */
public final class ApplicationLogController {

	private ApplicationLogController() {
	}

	/** Ends the log: what was printed reaches the console, and the listeners hear that the messages are complete. */
	public static void finish() {
		System.out.flush();
		System.err.flush();
		ListenerRegistry2.refreshAll();
	}

	/**
	 * Whether the checks run on their own, without the desktop program's start page: the updater that they start
	 * then goes through without asking again.
	 */
	public static boolean getStartPage() {
		return !ApplicationLauncher.isLaunched();
	}

	/** The summary of the installed licence for the support report (the stand-in {@link LicenseSummary}). */
	public static LicenseSummary getLicenseSummary(final boolean current) {
		return new LicenseSummary();
	}
}
