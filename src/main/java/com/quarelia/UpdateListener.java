package com.quarelia;

/**
 * Hears of the changes that a table or its selection goes through.
 */
public interface UpdateListener {

	void update(ChangeEvent2 event);
}
