package com.quarelia.standardviews;

import com.quarelia.AnimationStep;

/**
 * The fade of a {@link MapNavigator} towards the alpha of its active region: ten even steps of
 * {@code stepSize}, one at each tick. A newer fade of the navigator ends this one.
 */
class FadeStep extends AnimationStep {

	private static final int STEPS = 10;

	final MapNavigator owner;
	final float stepSize;
	private int stepsLeft = STEPS;

	FadeStep(final MapNavigator owner, final float stepSize) {
		this.owner = owner;
		this.stepSize = stepSize;
	}

	@Override
	public void run() {
		if (owner.animator != this || stepsLeft <= 0) {
			notifyOwner();
			return;
		}
		owner.alpha -= stepSize;
		stepsLeft--;
		owner.repaint();
		if (stepsLeft == 0) {
			notifyOwner();
		}
	}
}
