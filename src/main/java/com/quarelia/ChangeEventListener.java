package com.quarelia;

/**
 * Receives the change events of a model; a listener that holds resources releases them in dispose.
 */
public interface ChangeEventListener extends StateListener
{
    default void dispose()
    {
    }

    void handle(ChangeEvent2 changeEvent3);
}
