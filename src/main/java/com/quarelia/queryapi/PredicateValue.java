/*
 * Contract for a TimeSource that reports whether it holds a value and redeclares equals and
 * hashCode.
 */
package com.quarelia.queryapi;

import com.quarelia.util.TimeSource;

public interface PredicateValue extends TimeSource
{
    boolean hasValue();

    @Override
    boolean equals(Object that);

    @Override
    int hashCode();
}
