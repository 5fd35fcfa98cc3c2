/*
 * Runnable that asks its SelectionController to refresh when run; the SelectionDialog it also
 * stores is never read by run.
 */
package com.quarelia.dm._legacy;

class CallbackRunner implements Runnable
{
    final SelectionController owner;
    final SelectionDialog listener;
    
    CallbackRunner(final SelectionController owner, final SelectionDialog listener) {
        this.owner = owner;
        this.listener = listener;
    }
    
    @Override
    public void run() {
        this.owner.refresh();
    }
}
