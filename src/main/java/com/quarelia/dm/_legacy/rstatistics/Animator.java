package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.AnimatedToggle;

/**
 * Slides a {@link SwitchPanel} between its first and its second component: the panel's position
 * follows the animation, and the panel lays itself out again at each step.
 */
class Animator extends AnimatedToggle {

	final SwitchPanel<?, ?> owner;

	Animator(SwitchPanel<?, ?> owner, int durationMs) {
		super(durationMs);
		this.owner = owner;
	}

	@Override
	protected void applyPosition(float position) {
		owner.position = position;
		owner.refresh();
	}
}
