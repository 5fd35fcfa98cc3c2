package com.quarelia;

/**
 * Hears of the changes of a table.
 */
public interface TableListener {

	void handle(ChangeEvent2 event);
}
