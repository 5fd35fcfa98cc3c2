package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

import java.util.List;

/**
 * A result of a workflow run that is shown as a text: a failure found in the data ({@link ValidationFailure}: its
 * message and the path of the sources through which the failing value came) or a model that a block made
 * ({@link TypedValue}: its name and the rows it was made from).
 */
public abstract class ValueBase<T extends TaskMarker> extends DisplayValue<T> {

	/** The text of the value. */
	protected final String message;

	/** The sources through which the failing value came, from the first on; empty where none is known. */
	protected final List<SourceHolder> path;

	/** The rows that the value was made from, or null. */
	protected final RowCursor row;

	protected ValueBase(final String message, final List<SourceHolder> path) {
		this.message = message;
		this.path = path;
		this.row = null;
	}

	protected ValueBase(final String message, final RowCursor row) {
		this.message = message;
		this.path = java.util.Collections.emptyList();
		this.row = row;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String describe(final FormatSettings settings, final boolean fullDescription) {
		return message;
	}
}
