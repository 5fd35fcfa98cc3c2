package com.quarelia;

import java.lang.ref.WeakReference;

/**
 * The event sink of a workspace: hands the changes it hears on to the workspace, which it holds weakly so that
 * the sources it is attached to do not keep the workspace alive.
 */
public class WeakEventForwarder implements EventSink {

	private final WeakReference<WorkspaceManager> target;

	public WeakEventForwarder(final WorkspaceManager workspace) {
		this.target = new WeakReference<WorkspaceManager>(workspace);
	}

	/** The filters that the changes heard are handed to as well. */
	private final java.util.List<PredicateFilter> filters = new java.util.concurrent.CopyOnWriteArrayList<PredicateFilter>();

	@Override
	public void processChange(final ChangeEvent2 change) {
		final WorkspaceManager workspace = this.target.get();
		if (workspace != null) {
			workspace.processChange(change);
		}
		EventSink.handOn(filters, change);
	}

	@Override
	public void addFilter(final PredicateFilter filter) {
		filters.add(filter);
	}

	/** Lets go of the workspace: the changes heard from now on go nowhere. */
	@Override
	public void shutdown() {
		this.target.clear();
	}
}
