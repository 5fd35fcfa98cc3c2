package com.quarelia;

/**
 * Told when a data table that it follows has been updated.
 */
public interface TableSubscriber {

	void onUpdate(DataTable table);
}
