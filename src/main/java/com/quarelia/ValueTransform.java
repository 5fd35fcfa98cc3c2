package com.quarelia;

/**
 * A value of a {@link BindingMap} that is worked out, for each element it is applied to, from the element's current value
 * of the property.
 */
public interface ValueTransform {

    /** The new value of the property, given its current value. */
    Object apply(Object current);
}
