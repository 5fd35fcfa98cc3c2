package com.quarelia.bean;

public interface Refreshable {
	
	/**
	 * Refreshes any cached data.
	 */
	public void refresh();

	/**
	 * Whether this object is out of use, such as a revision that is no longer the tip; none is unless it says so.
	 */
	public default boolean isInactive() {
		return false;
	}
	
}
