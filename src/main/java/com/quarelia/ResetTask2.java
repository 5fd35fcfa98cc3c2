/*
 * Runnable that clears the owner's running flag, then calls its finish(true).
 */
package com.quarelia;

class ResetTask2
implements Runnable {

    final DeferredRunner2 owner;
    
    ResetTask2(DeferredRunner2 owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        owner.running = false;
        owner.finish(true); 
    }

}
