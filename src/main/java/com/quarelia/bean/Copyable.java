package com.quarelia.bean;

/**
 * An object that makes copies of itself: {@link com.quarelia.util.Copyable} under the package by which some
 * classes name it.
 *
 * @param <I> the type of the copies
 */
public interface Copyable<I extends Copyable<I>> extends com.quarelia.util.Copyable<I> {
}
