/*
 * Thread that runs its owner's runLoop in the given thread group; isStopRequested always answers
 * true.
 */
package com.quarelia.util;

import com.quarelia.SeeAlso;

final class WorkerThread extends Thread implements Stoppable {
	
	final StackSampler owner;

	@SeeAlso("java.lang.Thread(java.lang.ThreadGroup, java.lang.String)")
	WorkerThread(StackSampler owner, ThreadGroup group, String name) {
		super(group, name);
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.runLoop();
	}

	@Override
	public boolean isStopRequested() {
		return true;
	}
	
}
