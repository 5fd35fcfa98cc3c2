/*
 * Groups a name, a value and an HTTP status in final fields, set once by the package-private
 * constructor.
 */
package com.quarelia.ent.omniserver.security.provider.oidc;

import com.quarelia.util.HttpStatus2;

/**
 * Data holder for error details.
 */
final class ErrorDetails {
    final String name;
    final String value;
    final HttpStatus2 status;
    ErrorDetails(String name, String value, HttpStatus2 status) {
        this.name = name;
        this.value = value;
        this.status = status;
    }
}
