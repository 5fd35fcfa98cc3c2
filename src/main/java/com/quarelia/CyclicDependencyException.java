package com.quarelia;

/**
 * Thrown where a bean type depends on itself through its fields, so that no schema can be written for it.
 */
public class CyclicDependencyException extends Exception
{
    public CyclicDependencyException(String text)
    {
        super(text);
    }
}
