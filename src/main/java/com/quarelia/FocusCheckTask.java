package com.quarelia;

/**
 * Brings the state of an idle detector up to date on the event thread: whether
 * activity is suppressed (a modal dialog, unsaved edits) and whether a window that
 * keeps the user busy is open. The detector counts as busy until this has run.
 */
class FocusCheckTask implements Runnable {

	final IdleDetector detector;

	FocusCheckTask(IdleDetector detector) {
		this.detector = detector;
	}

	@Override
	public void run() {
		detector.refreshSuppressed();
		detector.refreshOpenWindow();
	}
}
