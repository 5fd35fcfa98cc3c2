/*
 * Callback that receives a typed value together with a component string.
 */
package com.quarelia;

public interface ValueListener<T>
	{
	void accept(T value, String component);
	}
