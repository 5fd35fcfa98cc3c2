package com.quarelia.util;

/**
 * A request that could not be answered: the failure carries the response to send back.
 */
public class RequestException extends HttpException {

    public RequestException(HttpResponse2 code) {
        super( code );
    }
}
