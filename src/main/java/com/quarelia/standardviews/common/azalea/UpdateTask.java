/*
 * Runnable that pauses the owner's render task only when that task's state equals 2, ignoring any
 * WrappedException thrown by the pause.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.util.WrappedException;

class UpdateTask implements Runnable {
	final ExceptionSafeFilter owner;
	
	UpdateTask(ExceptionSafeFilter owner) {
		this.owner= owner;
	}

	@Override
	public void run() {
		if (owner.renderTask.state == 2) {
			try {
				owner.renderTask.pause();
			} catch (WrappedException exception) {
				// Ignore
			}
		}
	}
}
