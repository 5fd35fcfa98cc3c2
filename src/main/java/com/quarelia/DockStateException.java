package com.quarelia;

/**
 * Unchecked IllegalStateException subtype whose four constructors pass their arguments straight to
 * the parent's matching constructors.
 */
public class DockStateException extends IllegalStateException {

    public DockStateException() {
        super();
    }

    public DockStateException(String s) {
        super(s);
    }

    public DockStateException(String message, Throwable cause) {
        super(message, cause);
    }

    public DockStateException(Throwable cause) {
        super(cause);
    }
}
