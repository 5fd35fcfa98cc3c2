/*
 * Wraps a thread so that running the task blocks until that thread finishes, passing on any
 * interruption.
 */
package com.quarelia.ent.omniserver;

import com.quarelia.util.VoidTask;

class ThreadJoiner extends VoidTask<InterruptedException> {
	final Thread thread;

	ThreadJoiner(Thread thread) {
		super();
		this.thread = thread;
	}

	@Override
	public void run() throws InterruptedException {
		thread.join();					
	}
}
