package com.quarelia.util;

/**
 * Thrown when a value or setting fails its check. Unchecked: its callers throw it from methods that
 * declare only the unchecked {@link ContextException} (ConfigurableBean.applyOptions and its overrides,
 * HostEndpoint.refreshConnection).
 */
public class ValidationException extends LocalizedException1 {

    public ValidationException(String message) {
        super(message);
    }

    public ValidationException(String message, Throwable cause) {
        super(message, cause);
    }

    public ValidationException(String message, String detail) {
        super(detail == null ? message : message + " " + detail);
    }

    /** The message, and under it what went wrong beneath, where a cause is known. */
    public String getDetailedMessage() {
        final Throwable cause = getCause();
        if (cause == null) {
            return getMessage();
        }
        final String detail = cause.getLocalizedMessage();
        return getMessage() + "\n" + (detail == null || detail.isEmpty() ? cause.getClass().getSimpleName() : detail);
    }

    /** The message of the failed check, as it is shown for it. */
    public String toMessage() {
        return getLocalizedMessage();
    }

    /** The message of the failed check with what went wrong beneath it (see {@link #getDetailedMessage()}). */
    public String toDetail() {
        return getDetailedMessage();
    }

}
