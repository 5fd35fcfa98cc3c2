/*
 * Holds a fixed error record: an optional label, a message text and the causing throwable.
 */
package com.quarelia;

class ErrorDetails
{
    final String label; // may be null
    final String text;
    final Throwable cause;
    ErrorDetails(String label, String text, Throwable cause) {
        super();
        this.label = label;
        this.text = text;
        this.cause = cause;
    }
    boolean hasLabel() {
        return label != null;
    }
}
