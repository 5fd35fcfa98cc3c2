package com.quarelia.util;

/**
 * Thrown when a value or setting fails its check. Unchecked: the first-commit code throws it from methods that
 * declare only the unchecked {@link ContextException} (ConfigurableBean.applyOptions and its overrides,
 * HostEndpoint.refreshConnection).
 */
public class ValidationException extends RuntimeException {

    public ValidationException(String message) {
        super(message);
    }

    public ValidationException(String message, Throwable cause) {
        super(message, cause);
    }

    public ValidationException(String message, String detail) {
        super(detail == null ? message : message + " " + detail);
    }

}
