package com.quarelia.standardviews;

import com.quarelia.util.AppException;

/**
 * A setting of a view that is not valid, with the setting it concerns, if
 * any, so that the editor can mark that field.
 */
public class ContextException extends AppException {

    private final ErrorCode field;

    public ContextException(String message) {
        this(null, message);
    }

    public ContextException(ErrorCode field, String message) {
        super(message);
        this.field = field;
    }

    /** Returns the setting that is not valid, or null when the error concerns none. */
    public ErrorCode getField() {
        return field;
    }
}
