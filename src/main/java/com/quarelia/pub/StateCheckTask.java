/*
 * A task that acts only when the frame's pending flag is set: it clears the flag and then
 * refreshes the frame's handler.
 */
package com.quarelia.pub;

import com.quarelia.util.BaseTask3;

class StateCheckTask extends BaseTask3 {

	final MainPanel state;

	StateCheckTask(final MainPanel state) {
		this.state = state;
	}

	@Override
	public void run() {
		if (this.state.frame.pending.isPending()) {
			// The flag is reset before the refresh, so any pending state raised during the refresh
			// is kept.
			this.state.frame.pending.setPending(false);
			this.state.frame.handler.refresh();
		}
	}

}
