/*
 * Defines a linked type whose getNext returns the paired HashedValue type.
 */
package com.quarelia.util;

/**
 * A names the implementing type itself; B must be a HashedValue over the same pair.
 */
public interface Chain<A extends Chain<A, B>, B extends HashedValue<A, B>> {

	public B getNext();

}
