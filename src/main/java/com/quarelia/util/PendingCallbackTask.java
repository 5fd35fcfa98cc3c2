package com.quarelia.util;

/**
 * The job that draws an image view whose place in its region is already known; it waits in the
 * region's label list.
 */
class PendingCallbackTask extends BaseTask2 {

	final ScaledImageView owner;

	PendingCallbackTask(final ScaledImageView owner) {
		this.owner = owner;
	}

	@Override
	public void execute() {
		owner.execute();
	}
}
