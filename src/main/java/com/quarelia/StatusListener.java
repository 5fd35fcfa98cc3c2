package com.quarelia;

/**
 * Shows the status of a running task.
 */
public interface StatusListener {

	void setStatus(String status);

	/** Shows the status that was last set. */
	void refresh();
}
