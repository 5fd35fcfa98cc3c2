package com.quarelia.standardviews.common.azalea;

import com.quarelia.UiTask;

/**
 * The animation of a hover overlay ({@link HoverOverlay}): at each tick of the overlay's animator it lets the
 * overlay grow towards the size of its hover panel ({@link HoverOverlay#animate()}).
 */
class HoverAnimation extends UiTask {

	final HoverOverlay overlay;

	HoverAnimation(HoverOverlay overlay) {
		this.overlay = overlay;
	}

	@Override
	public void run() {
		overlay.animate();
	}
}
