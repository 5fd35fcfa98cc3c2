/*
 * TrackedThread subclass that reports itself as persistent and tracking-enabled, built from a name
 * or a target and name.
 */
package com.quarelia.util;

public class DaemonThread2 extends TrackedThread {

	public DaemonThread2(String name) {
		super(name);
	}

	public DaemonThread2(Runnable target, String name) {
		super(target, name);
	}
	
	@Override public boolean isPersistent() { return true; }
	
	@Override public boolean isTrackingEnabled() { return true; }

}
