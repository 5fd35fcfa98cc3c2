package com.quarelia;

/**
 * The fade of an {@link OverlayPanel}: the panel is shown while the animation is at its start and fades out as it
 * runs to its end (the panel animates to the end while it is hidden).
 */
class SmoothAnimator extends AnimatedToggle {

	final OverlayPanel owner;

	SmoothAnimator(OverlayPanel owner, int duration) {
		super(duration);
		this.owner = owner;
	}

	@Override
	protected void applyPosition(float position) {
		owner.setAlpha(1f - position);
	}
}
