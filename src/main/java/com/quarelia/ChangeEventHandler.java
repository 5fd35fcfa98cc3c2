/*
 * A model listener that takes change events through its handle method.
 */
package com.quarelia;

public interface ChangeEventHandler extends ModelListener
{
    void handle(ChangeEvent2 changeEvent3);
}
