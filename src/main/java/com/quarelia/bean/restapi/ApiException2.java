package com.quarelia.bean.restapi;

/**
 * Thrown when a bean class cannot be described for the REST API: a field of a type that has no converter, or an
 * annotation that does not fit its field. The message names the field where the problem lies.
 */
public class ApiException2 extends RuntimeException {

    public ApiException2() {
    }

    public ApiException2(final String message) {
        super(message);
    }

    public ApiException2(final Throwable cause) {
        super(cause);
    }

    public ApiException2(final String message, final Object ownerField) {
        super(message + " (" + ownerField + ")");
    }

    public ApiException2(final Throwable cause, final Object ownerField) {
        super(cause.getMessage() + " (" + ownerField + ")", cause);
    }

    public ApiException2(final String message, final Throwable cause, final Object ownerField) {
        super(message + " (" + ownerField + ")", cause);
    }
}
