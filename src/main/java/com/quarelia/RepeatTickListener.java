package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Scrolls the scroll bar of a {@link ScrollButtonRepeater} one more step each time its repeat timer fires.
 */
class RepeatTickListener implements ActionListener {
	private final ScrollButtonRepeater repeater;

	/** The direction that the press set (SliderMouseHandler); 0 where none is set, and the button held down tells it. */
	private int direction;

	/** The steps that a tick scrolls (at least one); a press sets it to one. */
	float progress = 1f;

	RepeatTickListener(ScrollButtonRepeater repeater) {
		this.repeater = repeater;
	}

	void setDirection(int direction) {
		this.direction = direction;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int direction = this.direction != 0 ? this.direction : this.repeater.upButton.getModel().isPressed() ? -1 : 1;
		this.repeater.scrollBy(this.repeater.scrollBar, direction, Math.max(1, (int) this.progress));
	}
}
