package com.quarelia.pub;

/**
 * The busy state of the main window while its session closes: the window's main panel shows its loading line and the
 * wait cursor from the close request until the close is done. The window's busy indicator, status bar and pending
 * state are this one object.
 */
public final class FrameStatus {

	private final ActionContext frame;

	/** Whether a close was requested and is not done yet. */
	private boolean pending;

	FrameStatus(final ActionContext frame) {
		this.frame = frame;
	}

	/**
	 * Shows the window as busy, as a close request does, or not busy.
	 */
	public void setActive(final boolean active) {
		this.pending = active;
		this.frame.mainPanel.setBusy(active);
	}

	/**
	 * Shows the window as idle, as it is once the close is done, or busy.
	 */
	public void setIdle(final boolean idle) {
		setActive(!idle);
	}

	/**
	 * Whether the window still shows itself busy with a close.
	 */
	public boolean isPending() {
		return this.pending;
	}

	/**
	 * Ends a close that is under way without closing: the window shows itself idle again.
	 */
	public void reset() {
		setActive(false);
	}

	/**
	 * Sets whether a close is under way; the busy line goes with it.
	 */
	public void setPending(final boolean pending) {
		setActive(pending);
	}
}
