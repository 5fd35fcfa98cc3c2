/*
 * A daemon worker thread that loops without end over the pending tasks in its Config. It passes
 * tasks to Config.submit, each wrapped by TaskTimeouts.withTimeout with 5000. When nothing is
 * pending it waits on its own monitor until wakeUp() notifies it.
 */
package com.quarelia.util;

import java.util.Collection;
import java.util.TreeMap;

class TaskWorker extends ManagedThread2 {

	private static final String threadName;

	static {
		final char[] chars = "".toCharArray();
		final int[] keys = { 98, 7, 66, 82, 24, 17, 22 };
		int i = 0;
		if (chars.length > 0) do {
			chars[i] = (char) (chars[i] ^ (15 ^ keys[i % 7]));
			i++;
		} while (i < chars.length);
		threadName = new String(chars).intern();
	}	

	private final Config registry2;
	
	TaskWorker( final Config config ) {
		super( config.threadGroup, threadName );
		this.registry2 = config;
		setDaemon( true );
	}

	@Override
	protected void work() {
		boolean loading = false;
		// loading is decided once, when work() begins, and stays fixed for the life of the thread.
		if( StartupState.isUninitialized() )
			loading = true;
		
		SessionManager.clearSession();
		while (true) {
			TreeMap tasks = registry2.pendingTasks();
			
			if (tasks.isEmpty()) {
				synchronized (this) {
					try {
						// An interrupt is swallowed, and the loop goes on to read the pending
						// tasks again.
						ThreadUtil.waitBlocking(this);
					}
					catch (InterruptedException e) {
					}
				}
				if (loading)
					continue;
			}
			// tasks for which isSupported() holds run first
			{
				final int timeout = 5000;
				for (ScheduledTask ll : (Collection<ScheduledTask>) tasks.values()) {
					if (ll.isSupported())
						registry2.submit( ll, TaskTimeouts.withTimeout(ll, timeout) );
					if (!loading)
						break;
				}
			}
			// then the remaining ones
			{
				final int timeout = 5000;
				for (ScheduledTask ll : (Collection<ScheduledTask>) tasks.values()) {
					if (!ll.isSupported())
						registry2.submit( ll, TaskTimeouts.withTimeout(ll, timeout) );
					if (!loading)
						break;
				}
			}
		}
	}

	void wakeUp() {
		// Pairs with the wait in work(): notifyAll on this monitor ends that wait, so the loop
		// reads the pending tasks again.
		synchronized (this) {
			notifyAll();
		}
	}
}
