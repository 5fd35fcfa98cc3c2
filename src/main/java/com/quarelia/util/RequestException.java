package com.quarelia.util;

/**
 * A request that could not be answered: the failure carries the response to send back.
 */
public class RequestException extends HttpException {

    public RequestException(HttpResponse2 code) {
        super( code );
    }

    public RequestException(HttpStatus2 status, String message) {
        super( status, message );
    }

    public RequestException(HttpStatus2 status, String message, boolean noCache) {
        super( status, message, noCache );
    }

    /** A request that is refused as a bad one, with the message. */
    public RequestException(String message) {
        super( HttpStatus2.CODE_400_BAD_REQUEST, message );
    }
}
