package com.quarelia;

/**
 * Hears the changes of the sources that a workspace is attached to ({@link WorkspaceManager#getEventBus()}).
 */
public interface EventSink {

	/** Handles a change of an attached source. */
	void processChange(ChangeEvent2 change);
}
