/*
 * Value holder that can report a numeric distance to another of its type.
 */
package com.quarelia.datamodel;

public interface Measurable<T> {
    T getValue();

    double distanceTo(Measurable<T> other);
}
