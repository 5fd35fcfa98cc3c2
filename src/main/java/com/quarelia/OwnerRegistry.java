package com.quarelia;

/**
 * The owner of the menu items and listeners that the panels of a window register;
 * it lets them all go when the window's content is closed.
 */
public interface OwnerRegistry {

	void release();
}
