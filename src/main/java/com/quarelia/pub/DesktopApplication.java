package com.quarelia.pub;

/**
 * The update state of the application that a document's windows belong to (EmbeddedPanel): whether it is busy
 * updating, and the task that waits until it is done.
 */
public class DesktopApplication {

	private boolean updating;
	private Runnable pending;

	/** Whether the application is updating now. */
	public boolean isBusy() {
		return updating;
	}

	/** Keeps the task to run once the application is done updating (a later one takes its place). */
	public void setPending(Runnable task) {
		pending = task;
	}

	/** Starts or ends an update; at the end the waiting task runs. */
	public void toggleUpdating() {
		updating = !updating;
		if (!updating && pending != null) {
			final Runnable task = pending;
			pending = null;
			task.run();
		}
	}
}
