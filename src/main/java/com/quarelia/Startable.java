/*
 * Two-method lifecycle contract, with start and stop.
 */
package com.quarelia;

public interface Startable
{
    void start();
    
    void stop();
}
