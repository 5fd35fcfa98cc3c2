package com.quarelia.pub;

/**
 * A view that can show its data again on request (a change that needs a refresh).
 */
public interface RefreshTarget {

	void refresh();

	/** Shows the data again: the same as {@link #refresh()}, under the name that some views override. */
	default void refresh5() {
		refresh();
	}

	/**
	 * Waits until the view has loaded what it shows; true when it is ready. A view that loads nothing in the
	 * background is ready at once.
	 */
	default boolean waitUntilReady() {
		return true;
	}

}
