package com.quarelia.standardviews;

import java.awt.Component;

/**
 * Asks the user for the end points of a diagram view: the dialog of {@link PointEditDialog}.
 */
final class EndpointsDialog {

	private EndpointsDialog() {
	}

	/** The end points that the user confirmed, starting from the given ones; null when the dialog was cancelled. */
	static Endpoints resolve(Component owner, ViewContext2 context, Endpoints endpoints) {
		return PointEditDialog.createAndShow(owner, context, endpoints);
	}
}
