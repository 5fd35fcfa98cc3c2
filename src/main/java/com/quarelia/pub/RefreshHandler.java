package com.quarelia.pub;

/**
 * Holds the panel whose view is laid out again later, on the event thread (RefreshTask2).
 */
class RefreshHandler {

	/** A panel that shows a view. */
	static final class Panel {

		/** The view that the panel shows. */
		final AppContext2 view;

		Panel(AppContext2 view) {
			this.view = view;
		}
	}

	/** The panel whose view is refreshed. */
	final Panel panel;

	RefreshHandler(Panel panel) {
		this.panel = panel;
	}
}
