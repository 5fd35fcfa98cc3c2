package com.quarelia;

/**
 * Passes the changes of the selection of a table on to the search form that shows it.
 */
class SecondaryUpdateListener implements UpdateListener {

	final SearchFormUpdater owner;

	SecondaryUpdateListener(SearchFormUpdater owner) {
		this.owner = owner;
	}

	@Override
	public void update(ChangeEvent2 event) {
		owner.processChange(event);
	}
}
