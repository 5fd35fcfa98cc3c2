package com.quarelia.standardviews;

import com.quarelia.BooleanPreference;

/**
 * The selection settings of a grid view, kept in the view's table under the view's key (SelectionResolver).
 */
final class SelectionOption extends BooleanPreference {

	/** Whether a selection of the view's cells takes their whole rows (off unless set). */
	static final SelectionOption FULL_ROWS = new SelectionOption("standardView.selection.fullRows", "Select full rows");

	private SelectionOption(final String name, final String label) {
		super(name, label);
	}

	/** The setting for the view: its value under the view's key in the view's table, else {@code defaultValue}. */
	boolean isEnabled(final ActionTarget view, final boolean defaultValue) {
		final Boolean value = get(view.getTable(), view.getKey(), null);
		return value == null ? defaultValue : value.booleanValue();
	}
}
