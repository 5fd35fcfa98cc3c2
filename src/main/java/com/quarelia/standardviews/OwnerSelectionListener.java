/*
 * Turns list selection events into repaints and a selection update on the target. Once the
 * adjusting sequence ends and a selection is active, it repaints the dirty area, clears highlights
 * on the target and its linked view, and applies the selection.
 */
package com.quarelia.standardviews;

import com.quarelia.ComponentHighlighter2;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class OwnerSelectionListener implements ListSelectionListener {
	final ActionTarget owner;
	OwnerSelectionListener(ActionTarget target) {
		super();
		owner = target;
	}
	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (owner.trackRanges) {
			// This repaint also runs for adjusting events, so the changed index span is redrawn
			// during a drag.
			owner.repaint(owner.getRangeBounds(e.getFirstIndex(), e.getLastIndex()));
		}

		// Tracking the "valueIsAdjusting" flag ensures one update per pending single or multi selection:
		owner.valueAdjusting = e.getValueIsAdjusting();
		if (owner.valueAdjusting) {
			return;
		}

		// Non-adjusting events without an active selection leave the highlights and selection
		// untouched.
		if (!owner.hasActiveSelection()) {
			return;
		}

		if (owner.actionState.dirtyArea != null) {
			owner.repaint(owner.actionState.dirtyArea);
		}

		ComponentHighlighter2.INSTANCE.clear(owner);

		if (owner.linkedView != null) {
			ComponentHighlighter2.INSTANCE.clear(owner.linkedView);
		}

		owner.applySelection();
	}
}
