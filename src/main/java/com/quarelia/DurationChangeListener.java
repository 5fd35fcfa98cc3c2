package com.quarelia;

/**
 * Hears the duration slider of the tunnel controls: the hide timer's delay, which is read from the duration, is set
 * again.
 */
class DurationChangeListener implements ActionCallback {
	final TunnelControls owner;

	DurationChangeListener(TunnelControls owner) {
		this.owner = owner;
	}

	@Override
	public void onAction(SourceEventObject event) {
		owner.updateTimerDelay();
	}
}
