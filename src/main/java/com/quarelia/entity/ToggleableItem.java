package com.quarelia.entity;

/**
 * An item that can be switched on and off, as an {@link AbstractToggleablePanel} shows it: its state, a status to
 * show, and the switches.
 */
public interface ToggleableItem {

	boolean isEnabled();

	/** The status of the item, as the panel shows it (its text). */
	Object getStatus();

	void enable() throws Exception;

	void disable() throws Exception;
}
