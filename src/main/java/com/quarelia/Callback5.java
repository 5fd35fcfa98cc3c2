package com.quarelia;

/**
 * Receives source events.
 */
public interface Callback5 {

    void accept(SourceEvent item);

}
