/*
 * Pairs a thread with a sampler state created for it and re-evaluates that state's registration
 * whenever the watcher's flag changes. The constructor sets active to false before calling
 * setActive with the snapshot's event-thread flag. As a result, an event thread gets its
 * registration check at construction, while other threads stay unregistered until activated.
 */
package com.quarelia.util;

/**
 * Tracks a thread and keeps its scope registered while the thread is active and its owner is active
 * and not suspended.
 */
public class ThreadWatcher {

	public final Thread thread;
	public final ThreadDump2 scope;

	private boolean active;

	final ThreadStateRegistry owner;

	ThreadWatcher( final ThreadStateRegistry as, final ThreadSnapshot2 snap ) {
		this.owner = as;
		// Starting false makes the setActive call below run updateState when the snapshot is an
		// event thread.
		this.active = false;
		this.thread = snap.getThread();
		this.scope = StackSampler.DEFAULT.newState( this.thread );
		this.setActive( snap.isEventThread() );
	}

	/**
	 * Unregisters the scope whatever the active flag or the owner's state.
	 */
	void dispose() {
		this.scope.unregister();
	}

	public synchronized boolean isActive() { return this.active; }

	/**
	 * Only a real change triggers updateState. Its call to the synchronized isActive re-enters the
	 * monitor this thread already holds.
	 */
	public synchronized void setActive( final boolean active ) {
		if ( this.active != active ) {
			this.active = active;
			this.updateState();
		}
	}


	void updateState() {

		String prefix = StackTrace.getPrefix();

		boolean scopefix = this.isActive() && this.owner.getActive() && ! this.owner.getSuspended();

		if ( scopefix ) {
			this.scope.register();
			if ( prefix != null ) {
				return;
			}
		}
		this.scope.unregister();
	}

	// ---------------------------------------------------------------------------------------------
	// Convenience pass-through methods to the scope
	// ---------------------------------------------------------------------------------------------

	public StackTrace getScopeInfo() {
		return this.scope.getTrace();
	}

	public String getScopeName() {
		return this.scope.toStringSafe();
	}

}
