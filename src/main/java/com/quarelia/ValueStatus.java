/*
 * Status view of a typed value: emptiness, validity, next item, closed, enabled and visible
 * checks, plus four boolean constants.
 */
package com.quarelia;

public interface ValueStatus<T> {
    boolean FLAG_ONE   = true;
    boolean FLAG_TWO   = false;
    boolean FLAG_THREE = true;
    boolean FLAG_FOUR  = false;

    boolean isEmpty();

    boolean isValid();

    T getValue();

    boolean hasNext();

    boolean isClosed();

    boolean isEnabled();

    boolean isVisible();
}
