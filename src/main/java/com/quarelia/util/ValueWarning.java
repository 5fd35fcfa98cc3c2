package com.quarelia.util;

/**
 * Thrown where a run lacks a value that the user can still supply (such as the one input of an action that is not
 * given); the message tells what is missing.
 */
public class ValueWarning extends ContextualException
{
    public ValueWarning(String message)
    {
        super(message);
    }
}
