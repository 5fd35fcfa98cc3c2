package com.quarelia.pub;

/**
 * A view that can show its data again on request (a change that needs a refresh).
 */
public interface RefreshTarget {

	void refresh();

}
