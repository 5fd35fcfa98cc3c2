package com.quarelia.standardviews;

/**
 * The request parameters of the custom view REST API and the values its action parameter takes: a view is added,
 * deleted, exported or renamed through them (ViewRestHandler, ResourceActionHandler; CustomViewEditViewDocs writes
 * them into the API's docs). {@link #value} is the name as it stands in the request.
 */
public enum ViewApiParam {

	/** The parameter that names the action. */
	ACTION_PARAM("action"),

	/** The action that adds a view. */
	ADD_ACTION("add"),

	/** The action that deletes a view. */
	DELETE_ACTION("delete"),

	/** The operation that exports a view. */
	EXPORT_ACTION("export"),

	/** The parameter that renames a view (its value is the new name). */
	RENAME_PARAM("rename");

	public final String value;

	ViewApiParam(String value) {
		this.value = value;
	}
}
