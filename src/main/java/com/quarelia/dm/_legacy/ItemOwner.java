package com.quarelia.dm._legacy;

/**
 * The owner of an option group whose items are made again when the option changes ({@link CompleteTask2}): it
 * clears the state of its items, then refreshes them.
 */
interface ItemOwner {

	void clearState();

	void refresh();
}
