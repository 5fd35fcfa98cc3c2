/*
 * Stand-in for an org.json variant that keeps insertion order (not served by any registry):
 * the exception that its parser and accessors throw.
 */
package org.json.ordered;

public class JSONException extends RuntimeException {

    public JSONException(String message) {
        super(message);
    }

    public JSONException(String message, Throwable cause) {
        super(message, cause);
    }
}
