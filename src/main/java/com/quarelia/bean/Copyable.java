package com.quarelia.bean;

/**
 * An object that makes copies of itself through {@link #get2()}, the name under which the classes that import this
 * interface (ValueCombination, ConnectionSession) write their copy; {@link com.quarelia.util.Copyable} names the same
 * job copy().
 *
 * @param <I> the type of the copies
 */
public interface Copyable<I extends Copyable<I>> {

	/** Returns a copy of this object. */
	I get2();
}
