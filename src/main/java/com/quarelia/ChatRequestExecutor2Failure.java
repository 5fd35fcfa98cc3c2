package com.quarelia;

/**
 * Thrown where a chat request can't be made or fails for good.
 */
public class ChatRequestExecutor2Failure extends Exception
{
    public ChatRequestExecutor2Failure(String message)
    {
        super(message);
    }
}
