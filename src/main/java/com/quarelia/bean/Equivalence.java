package com.quarelia.bean;

/**
 * An object that can tell whether another one stands for the same thing.
 */
public interface Equivalence<T>
{
	/**
	 * Returns true if other stands for the same thing as this one.
	 */
	public boolean isEquivalent(T other);
}
