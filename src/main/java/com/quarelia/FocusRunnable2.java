package com.quarelia;

/**
 * Gives the focus to the search field of a filter header, once the header is shown.
 */
class FocusRunnable2 implements Runnable {

	final FilterHeader owner;

	FocusRunnable2(final FilterHeader owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.searchField != null) {
			owner.searchField.requestFocusInWindow();
		}
	}
}
