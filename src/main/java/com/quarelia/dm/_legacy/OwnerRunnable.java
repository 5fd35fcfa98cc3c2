/*
 * Wraps a panel so that running it calls the panel's refresh method.
 */
package com.quarelia.dm._legacy;

class OwnerRunnable implements Runnable {

    final BufferOptionsPanel owner;
    
    OwnerRunnable(final BufferOptionsPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        owner.refresh();
    }
    
}
