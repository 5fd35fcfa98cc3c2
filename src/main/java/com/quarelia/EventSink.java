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

	/** Adds a filter that the bus hands the changes it hears to: one it accepts shows them ({@link ParentContext#refresh6()}). */
	void addFilter(PredicateFilter filter);

	/** Hands the change to the filters that accept it (the step of {@link #addFilter} that the sinks share). */
	static void handOn(final java.util.List<PredicateFilter> filters, final ChangeEvent2 change) {
		for (final PredicateFilter filter : filters) {
			if (filter.accepts(change) && filter instanceof ParentContext) {
				((ParentContext) filter).refresh6();
			}
		}
	}

	/** Stops handing changes on: the workspace's model is destroyed (WorkspacePanel). */
	void shutdown();
}
