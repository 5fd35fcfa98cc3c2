package com.quarelia.pub;

import com.quarelia.AnimatedToggle;

/**
 * The main fader of a {@link ViewToolbar}: its position is the 80% share of the toolbar's opacity above the base
 * transparency (ViewToolbar.getTransparency), so each step of it updates the toolbar's transparency.
 */
class StreamProvider extends AnimatedToggle {

	final ViewToolbar toolbar;

	StreamProvider(ViewToolbar toolbar, int showDuration, int hideDuration) {
		super(showDuration, hideDuration);
		this.toolbar = toolbar;
	}

	@Override
	protected void applyPosition(float position) {
		toolbar.updateTransparency();
	}
}
