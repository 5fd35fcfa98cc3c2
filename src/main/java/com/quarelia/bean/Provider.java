package com.quarelia.bean;

public interface Provider<T>
{
	/**
	 * Returns the instance.
	 */
	public T get2();
}
