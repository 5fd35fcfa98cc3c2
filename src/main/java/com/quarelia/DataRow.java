package com.quarelia;

/**
 * A row whose values are read by the name of their field (ValueChecker2 reads the one its check names).
 */
public interface DataRow {

	/** The row's value under the name, or null where it has none. */
	Object lookup(String name);
}
