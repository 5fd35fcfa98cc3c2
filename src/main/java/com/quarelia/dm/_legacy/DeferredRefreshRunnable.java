/*
 * Runnable that refreshes the target host's panel and then applies the host's updater; while the
 * host has no panel it does nothing.
 */
package com.quarelia.dm._legacy;

class DeferredRefreshRunnable
    implements Runnable
{
    final ScheduledUpdateListener target;

    DeferredRefreshRunnable( ScheduledUpdateListener target ) {
        this.target = target;
    }

    public void run() {
        if ( target.host.panel == null ) {
            return;
        }
        target.host.panel.refresh();
        target.host.updater.apply();
    }
}
