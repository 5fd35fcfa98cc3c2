package com.quarelia;

import java.util.EventListener;

/**
 * A listener notified when items are added or removed.
 */
public interface ItemListener2 extends EventListener{
	
    /**
     * Called when an item has been added.
     * @param e a <code>PayloadEvent</code> object
     */
    void onAdded(PayloadEvent e);
    
    /**
     * Called when an item has been removed.
     * @param e a <code>PayloadEvent</code> object
     */
    void onRemoved(PayloadEvent e);
    
}
