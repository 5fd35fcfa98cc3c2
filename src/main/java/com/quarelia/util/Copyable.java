/*
 * Self-typed contract, so copy returns the implementing type itself rather than a supertype.
 */
package com.quarelia.util;

public interface Copyable<I extends Copyable<I>> {
	I copy();
}
