/*
 * Callback with one method, handle, that receives ImmutableSettings.
 */
package com.quarelia.entity;

public interface Listener2
{
    void handle(ImmutableSettings immutableSettings);
}
