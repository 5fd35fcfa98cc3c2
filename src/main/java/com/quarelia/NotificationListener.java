/*
 * Callback told, with the triggering event, when the item with the given id is switched on or off.
 */
package com.quarelia;

public interface NotificationListener {

    public void onChanged(String id, boolean enabled, NotificationEvent evt);
    
}
