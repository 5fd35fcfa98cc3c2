package com.quarelia.pub;

import com.quarelia.AnimatedToggle;

/**
 * The auxiliary fader of a {@link ViewToolbar}: its position is the 20% share of the toolbar's opacity above the base
 * transparency (ViewToolbar.getTransparency), so each step of it updates the toolbar's transparency.
 */
class AuxAnimator extends AnimatedToggle {

	final ViewToolbar toolbar;

	AuxAnimator(ViewToolbar toolbar, int showDuration, int hideDuration) {
		super(showDuration, hideDuration);
		this.toolbar = toolbar;
	}

	@Override
	protected void applyPosition(float position) {
		toolbar.updateTransparency();
	}
}
