package com.quarelia.util;

/**
 * A failure that an API answered with: its detail is the text the API gave. Unchecked, as the callers treat it
 * (ContentSaver catches it around calls that declare nothing).
 */
public class ApiError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ApiError(final String detail) {
        super(detail);
    }

    /** The text the API gave for the failure. */
    public String getDetail() {
        return getMessage();
    }
}
