/*
 * Carries a checked exception through unchecked code; getWrapped returns the cause.
 */
package com.quarelia.datamodel;

final class WrappedCheckedException extends RuntimeException {
    WrappedCheckedException(Exception e) {
        super(e);
    }

    Exception getWrapped() {
        return (Exception) getCause();
    }
}
