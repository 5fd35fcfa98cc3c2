package com.quarelia.standardviews;

/**
 * The routes of the custom view REST API that are actions rather than views (StandardViewsHandler): a request whose
 * path starts with {@link #prefix} is that action.
 */
enum ActionKind {

	/** Imports a custom view from an uploaded file or from remote URLs. */
	IMPORT_ACTION("/import");

	public final String prefix;

	ActionKind(String prefix) {
		this.prefix = prefix;
	}
}
