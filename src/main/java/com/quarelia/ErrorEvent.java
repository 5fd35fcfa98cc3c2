package com.quarelia;

/**
 * A streamed event that reports an error of the service: its code and message, on the event itself or in its error record.
 */
public class ErrorEvent extends StreamEvent2 {

    public String code;
    public String message;
    public ErrorDetail error;

    public ErrorEvent() {
    }

    /**
     * The error as text: its code, then its message.
     */
    public String describe() {
        final String c = code != null ? code : error != null ? error.code : null;
        final String m = message != null ? message : error != null ? error.message : null;
        return (c == null ? "" : c + " ") + (m == null ? "" : m);
    }
}
