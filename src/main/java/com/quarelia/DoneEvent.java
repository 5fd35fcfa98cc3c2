package com.quarelia;

/**
 * A streamed event that marks a part of the response as done; it changes nothing in the response.
 */
public class DoneEvent extends StreamEvent2 {

    public DoneEvent() {
    }
}
