package com.quarelia.dm._legacy;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Repaints the flow of a {@link DocumentView} while the user drags the slider of its preferences menu. */
class SliderChangeListener implements ChangeListener {

	final DocumentView owner;

	SliderChangeListener(DocumentView owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		if (owner.content != null) {
			owner.content.getFlowPanel().repaint();
		}
	}
}
