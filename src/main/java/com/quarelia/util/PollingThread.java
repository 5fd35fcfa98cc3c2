/*
 * A ManagedThread whose run() makes a single poll(true, 10.0) call on its Cache2.
 */
package com.quarelia.util;

class PollingThread extends ManagedThread {

	final Cache2 poller;

	PollingThread( final Cache2 poller, final ThreadGroup parentGroup2, final String name ) {
		super(parentGroup2, name);
		this.poller = poller;
	}

	@Override
	public void run() {
		poller.poll(true, 10.0);
	}
}
