package com.quarelia;

/**
 * The kinds of change that a field's binding listens for, under the names that the changes are posted with.
 */
final class ChangeKind {

	/** A change of the search settings: SettingsHelper.setSearchType posts it as {@link SearchFormUpdater#searchChanged}. */
	static final OrderedName SEARCH = SearchFormUpdater.searchChanged;

	private ChangeKind() {
	}
}
