package com.quarelia.entity;

import com.quarelia.util.HttpStatus2;

/**
 * The reply of the token endpoint ({@link TokenEndpoint2}): an HTTP status and a JSON body.
 */
public final class ApiResponse {

    public final HttpStatus2 status;
    public final String body;

    private ApiResponse(HttpStatus2 status, String body) {
        this.status = status;
        this.body = body;
    }

    /** A successful reply with the body. */
    public static ApiResponse of(String body) {
        return new ApiResponse(HttpStatus2.CODE_200_OK, body);
    }

    public static ApiResponse of(HttpStatus2 status, String body) {
        return new ApiResponse(status, body);
    }
}
