package com.quarelia;

/**
 * A streamed keep-alive event; it changes nothing in the response.
 */
public class PingEvent extends StreamEvent2 {

    public PingEvent() {
    }
}
