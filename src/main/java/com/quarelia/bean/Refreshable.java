package com.quarelia.bean;

public interface Refreshable {
	
	/**
	 * Refreshes any cached data.
	 */
	public void refresh();
	
}
