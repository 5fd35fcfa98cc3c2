package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Repeats the scrolling of a slider while its arrow button or track is held down:
 * by blocks for the track, stopping once the thumb reaches the pressed point, else by units.
 */
public class SlideTimerListener implements ActionListener {

	private final BasicScrollBarUI2 ui;

	private int direction = 1;

	/** Whether it scrolls by blocks, as for a press on the track. */
	private boolean active;

	public SlideTimerListener(BasicScrollBarUI2 ui) {
		this.ui = ui;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void scroll(int direction) {
		setDirection(direction);
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (active) {
			ui.scrollByBlock(direction);
			RangeMouseHandler track = ui.trackListener;
			if (track != null && ui.getThumbBounds().contains(track.pressX, track.pressY)) {
				ui.scrollTimer.stop();
			}
		} else {
			ui.scrollByUnit(direction);
		}
	}
}
