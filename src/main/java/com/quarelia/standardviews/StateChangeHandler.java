package com.quarelia.standardviews;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Hands the state events of a {@link ProjectDocument}'s browser (loaded, failed, still loading) on to the document,
 * which watches them for its snapshots and its stall check.
 */
class StateChangeHandler implements ChangeListener {

	final ProjectDocument owner;

	StateChangeHandler(final ProjectDocument owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(final ChangeEvent e) {
		if (this.owner.resizer == null) {
			return; // disposed meanwhile
		}
		this.owner.stateChanged(e);
	}
}
