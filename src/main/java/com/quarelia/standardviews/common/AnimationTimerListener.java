package com.quarelia.standardviews.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The timer's listener of a {@link RectangleAnimator}: each timer event moves the animation on one step. */
class AnimationTimerListener implements ActionListener {

	AnimationTimerListener(RectangleAnimator owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.tick();
	}

	final RectangleAnimator owner;
}
