package com.quarelia;

/**
 * A table that functions are registered with.
 */
public interface FunctionTable {

	/**
	 * Register a function.
	 */
	void add(Object function);
}
