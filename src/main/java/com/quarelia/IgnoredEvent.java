package com.quarelia;

/**
 * A streamed event of a type that the response does not take in; it changes nothing in the response.
 */
public class IgnoredEvent extends StreamEvent2 {

    public IgnoredEvent() {
    }
}
