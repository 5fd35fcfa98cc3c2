package com.quarelia;

/**
 * Receives the change events that a model or a view fires.
 */
public interface ChangeListener
{
    void handle(ChangeEvent2 event);
}
