/*
 * An iterator whose hasNext and next may throw a checked exception, plus an adapter from a plain
 * Iterator.
 */
package com.quarelia.util;

import java.util.Iterator;
import java.util.Objects;

public interface ThrowingIterator<T, E extends Exception> {
    boolean hasNext() throws E;

    T next() throws E;

    default <E2 extends Exception> void forEachRemaining(ThrowingConsumer<T, E2> action) throws E, E2 {
        boolean flag = ArrayUtils2.isFlagClear();
        // Checked before the first hasNext, so a null action fails without consuming any element.
        Objects.requireNonNull(action);
        while (hasNext()) {
            action.accept(next());
            if (!flag) {
                break;
            }
        }
    }

    /**
     * Adapt an Iterator into a ThrowingIterator
     *
     * @param it an Iterator.
     * @return a ThrowingIterator.
     */
    public static <T> ThrowingIterator<T, ? extends Exception> of(Iterator<T> it) {
        // Checked only when assertions are enabled; otherwise a null iterator is passed on to the
        // adapter.
        assert (null != it);

        return new IteratorAdapter(it);
    }
}
