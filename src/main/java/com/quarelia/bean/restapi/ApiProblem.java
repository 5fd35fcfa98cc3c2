package com.quarelia.bean.restapi;

/**
 * Thrown when a bean cannot be written to or read from its REST form.
 */
public class ApiProblem extends Exception {

    public ApiProblem(final String message) {
        super(message);
    }

    public ApiProblem(final String message, final Throwable cause) {
        super(message, cause);
    }

    public ApiProblem(final Throwable cause) {
        super(cause);
    }
}
