/*
 * Callback notified with the StampedEntry whose value has changed.
 */
package com.quarelia;

import java.util.EventListener;

public interface StampedEntryListener extends EventListener
{
    void onValueChanged(final StampedEntry entry);
}
