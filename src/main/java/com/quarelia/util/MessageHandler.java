/*
 * Callback contract: implementers receive one message string per call.
 */
package com.quarelia.util;

public interface MessageHandler
{
    void handle( String message );
}
