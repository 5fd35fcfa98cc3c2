/*
 * Checked exception that carries only a message and an optional cause, with no state of its own.
 */
package com.quarelia.queryapi;

public class QueryException2 extends Exception {
    public QueryException2(String message) {
        super(message);
    }

    public QueryException2(String message, Throwable cause) {
        super(message, cause);
    }
}
