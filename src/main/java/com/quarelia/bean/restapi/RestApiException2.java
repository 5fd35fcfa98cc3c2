/*
 * Checked exception that carries a message, optionally with the underlying cause.
 */
package com.quarelia.bean.restapi;

public class RestApiException2 extends Exception {

    public RestApiException2(final String message,final Throwable err) {
        super(message,err);
    }

    public RestApiException2(final String message) {
        super(message);
    }
}
