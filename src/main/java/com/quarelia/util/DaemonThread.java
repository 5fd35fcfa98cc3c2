package com.quarelia.util;

public class DaemonThread extends ManagedThread {

	public DaemonThread( final ThreadGroup group, final Runnable r, final String name ) {
		super(group, r, name);
		setDaemon(true);
		ThreadUtil.setBlocking(this, true);
	}

	ManagedThread3 cancelToken;
	@Override
	public boolean isStopRequested() {
		final ManagedThread3 cancelToken = this.cancelToken;
		return (cancelToken==null ? false : cancelToken.isStopRequested());
	}
}
