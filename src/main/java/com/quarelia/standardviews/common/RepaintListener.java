/*
 * Repaints the chart view when a change event asks for a repaint, but ignores every event while
 * the view's state reports busy.
 */
package com.quarelia.standardviews.common;

import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeHandler;

class RepaintListener implements ChangeHandler {
	final ChartModel view;


	RepaintListener(ChartModel view) {
		this.view = view;
	}




	@Override
	public void handle(ChangeEvent2 e) {
		if (this.view.state.isBusy()) {
			return;
		}
		if (e.isRepaintNeeded()) {
			this.view.repaint();
		}
	}
}
