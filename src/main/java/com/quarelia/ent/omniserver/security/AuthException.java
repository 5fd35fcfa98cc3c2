/*
 * Checked exception that pairs an AuthReason with the exception that caused it.
 */
package com.quarelia.ent.omniserver.security;

class AuthException extends Exception {
    public final AuthReason reason;

    public AuthException(AuthReason reason, Exception exception) {
        super(exception);
        this.reason = reason;
    }
}
