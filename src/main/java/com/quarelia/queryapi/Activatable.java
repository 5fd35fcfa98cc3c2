package com.quarelia.queryapi;

public interface Activatable {

	/**
	 * @return Whether this is currently active.
	 */
	public boolean isActive();
}
