/*
 * A Runnable that registers its listener with the owner when run, but only if the owner has not
 * been cancelled by then.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.CompletionListener;

class ConditionalCallTask implements Runnable {
    final CompletionListener task;
    final BackgroundTask owner;

    ConditionalCallTask( BackgroundTask _owner, CompletionListener _task ) {
        this.owner = _owner;
        this.task = _task;
    }

    @Override
    public void run( ) {
        if ( !owner.isCancelled( ) ) {
            owner.addListener( task );
        }
    }
}
