package com.quarelia.bean;

/**
 * A value that belongs to an owner and compares with the other values of its kind by content.
 *
 * @param <T> the kind of value
 */
public interface OwnedBean<T> {

    /**
     * Whether the other value holds the same content as this one.
     */
    boolean matches(T other);
}
