package com.quarelia;

/**
 * Moves an animated toggle along as its animation runs.
 */
class ToggleTimingTarget implements SourceController.Target {

	final AnimatedToggle toggle;

	ToggleTimingTarget(AnimatedToggle toggle) {
		this.toggle = toggle;
	}

	@Override
	public void timingEvent(float fraction) {
		toggle.position = fraction;
		toggle.refresh();
	}

	@Override
	public void end() {
		toggle.onStateChanged();
	}
}
