package com.quarelia;

public interface ValueProvider2 {
	/**
	 * Gets the associated object
	 *
	 * @return value
	 */
	public Object getValue();
}
