package com.quarelia.pub;

/**
 * Shows a state, and shows it anew when the state changes ({@link StateChangeListener}).
 */
interface StateHolder {

	/** Shows the state as it is now. */
	void refresh();
}
