/*
 * Checked exception with no message or cause; only its type signals.
 */
package com.quarelia;

public class FilterStateException extends Exception {
    public FilterStateException() {
        super();
    }
}
