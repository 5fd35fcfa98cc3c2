package com.quarelia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FocusOnPressAdapter extends MouseAdapter {
	final RecordStats label;
	FocusOnPressAdapter(RecordStats label) {
		this.label = label;
	}
	@Override public void mousePressed(MouseEvent me) {
		if (label.isFocusable())
			return;
		/* make the label focusable on the first press and hand it the press again */
		label.setFocusable(true);
		label.dispatchEvent(me);
	}
}
