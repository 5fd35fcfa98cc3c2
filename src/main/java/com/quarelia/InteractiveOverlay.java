package com.quarelia;

/**
 * An overlay drawn over a control that the user can also edit in place (as
 * {@link DateLabelOverlay} edits a range slider's labels).
 */
interface InteractiveOverlay {

	/** Whether the overlay takes the mouse and key events over its area. */
	boolean isInteractive();

	/** Commits the edit in progress when an outside event ends it. */
	void commitOnEvent();
}
