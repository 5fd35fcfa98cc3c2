package com.quarelia;

/**
 * Hears the changes of the sources that a workspace is attached to ({@link WorkspaceManager#getEventBus()}).
 */
public interface EventSink {

	/** Handles a change of an attached source. */
	void processChange(ChangeEvent2 change);

	/** Posts a change on the bus: it is heard like a change of an attached source. */
	default void post(ChangeEvent2 change) {
		processChange(change);
	}

	/** Fires a change on the bus: it is heard like a change of an attached source. */
	default void fire(ChangeEvent2 change) {
		processChange(change);
	}

	/** Posts the change that a visitor event (a ModelEvent) carries. */
	default void post(BlockVisitor event) {
		processChange(event.context);
	}

	/** Stops handing changes on: the workspace's model is destroyed (WorkspacePanel). */
	void shutdown();
}
