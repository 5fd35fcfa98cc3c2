package com.quarelia;

/**
 * Picks the queued events that the event recorder looks for.
 */
public interface ComponentInfoFilter
{
    boolean matches(ComponentInfo componentInfo);
}
