/*
 * A daemon ManagedThread, marked blocking when built, whose stop request comes from an optional
 * cancel token.
 */
package com.quarelia.util;

public class DaemonThread extends ManagedThread {

	public DaemonThread( final ThreadGroup group, final Runnable r, final String name ) {
		super(group, r, name);
		setDaemon(true);
		ThreadUtil.setBlocking(this, true);
	}

	/** A daemon thread that runs its own {@link #run()}. */
	public DaemonThread( final ThreadGroup group, final String name ) {
		this(group, null, name);
	}

	ManagedThread3 cancelToken;
	@Override
	public boolean isStopRequested() {
		// Copied to a local so a concurrent reset cannot null it between check and call.
		final ManagedThread3 cancelToken = this.cancelToken;
		return (cancelToken==null ? false : cancelToken.isStopRequested());
	}
}
