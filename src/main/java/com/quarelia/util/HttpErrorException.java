package com.quarelia.util;

/**
 * An {@link HttpException} that answers a request with an error status and its message.
 */
public class HttpErrorException extends HttpException {

    public HttpErrorException(HttpStatus2 status, String message, boolean noCache) {
        super(status, message, noCache);
    }
}
