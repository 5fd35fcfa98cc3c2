package com.quarelia;

/**
 * Work that a data source or a handler hands on to be run.
 */
public interface Executable {

	/**
	 * The work itself; a wrapper answers the work that it wraps.
	 */
	default Executable getSelf() {
		return this;
	}
}
