package com.quarelia;

/** An item that a search can find by its terms. */
public interface Searchable {

	/** The terms the item is found by, or null where it has none. */
	String[] getSearchTerms();
}
