package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The graph view's layout timer: each tick moves an animated layout one step on and repaints the view;
 * once the layout has settled the timer stops and the view fits to the points.
 */
class LayoutTimerListener implements ActionListener {
	final ViewController owner;

	LayoutTimerListener(ViewController owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (!(owner.layout instanceof RefreshableGraphLayout)) {
			owner.stopTimer();
			return;
		}
		RefreshableGraphLayout gl = (RefreshableGraphLayout) owner.layout;
		if (gl.isReady()) {
			owner.stopTimerAndReset();
			return;
		}
		gl.refresh();
		owner.refresh();
	}
}
