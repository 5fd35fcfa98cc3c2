/*
 * An EventObject with a CacheSupport source that carries a Session2 snapshot and a DispatcherEvent
 * transition, both stored as passed in.
 */
package com.quarelia.util;

import java.util.EventObject;

public class StateChangeEvent extends EventObject {

	private final Session2 snapshot;
	private final DispatcherEvent transition;

	public StateChangeEvent( final CacheSupport source, final Session2 snapshot, final DispatcherEvent transition ) {
		super(source);
		this.snapshot = snapshot;
		this.transition = transition;
	}

	public Session2 getSnapshot() {
		return snapshot;
	}
	
	public DispatcherEvent getTransition() {
		return transition;
	}
}
