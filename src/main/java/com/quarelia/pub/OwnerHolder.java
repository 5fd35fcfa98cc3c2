package com.quarelia.pub;

import javax.swing.AbstractButton;

/**
 * Holds the panel whose selection is refreshed later, on the event thread (SelectionRefresher): once refreshed, its
 * toggle is switched off while it is shown and the panel is not busy.
 */
class OwnerHolder {

	/** A panel whose selection can be refreshed, with the toggle that follows it. */
	abstract static class Target {

		/** The toggle of the panel. */
		final AbstractButton toggle;

		Target(AbstractButton toggle) {
			this.toggle = toggle;
		}

		/** Shows the selection anew. */
		abstract void refresh();

		/** Whether the panel is still at work. */
		abstract boolean isBusy();
	}

	/** The panel whose selection is refreshed. */
	final Target target;

	OwnerHolder(Target target) {
		this.target = target;
	}
}
