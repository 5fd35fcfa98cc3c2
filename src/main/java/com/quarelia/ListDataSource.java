package com.quarelia;

/** A data set's source that can show its values as a list; a view rebuilds its items when the list mode changes. */
public interface ListDataSource {

	boolean isListMode();
}
