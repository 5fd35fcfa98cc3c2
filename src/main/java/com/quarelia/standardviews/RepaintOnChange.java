/*
 * On each visual change event, requests a repaint of the panel it was built with; events that are
 * not visual changes are ignored.
 */
package com.quarelia.standardviews;

import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeHandler;

/**
 * Repaints the panel when visual changes are made.
 */
class RepaintOnChange implements ChangeHandler {
	
	final BarChartView owner;
	final StandardViewPanel2 panel;
	
	RepaintOnChange(BarChartView owner, StandardViewPanel2 panel) {
		this.owner = owner;
		this.panel = panel;
	}
	
	@Override public void handle(ChangeEvent2 ce) {
		if (ce.isVisualChange()) {
			panel.repaint();
		}
	}
	
}
