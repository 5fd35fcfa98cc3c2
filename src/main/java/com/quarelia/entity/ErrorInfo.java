package com.quarelia.entity;

import com.quarelia.util.HttpStatus2;

/**
 * An OAuth error of the token endpoint ({@link TokenEndpoint2}): the HTTP status of the reply, the error code and
 * its description.
 */
final class ErrorInfo {

    final HttpStatus2 status;
    final String error;
    final String description;

    ErrorInfo(HttpStatus2 status, String error, String description) {
        this.status = status;
        this.error = error;
        this.description = description;
    }
}
