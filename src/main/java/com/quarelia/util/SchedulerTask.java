/*
 * Holds a cache context weakly but keeps its settings and dispatcher strongly, then hands itself
 * to that dispatcher when refreshed.
 */
package com.quarelia.util;

class SchedulerTask extends TrackedWeakReference<CacheContext> {
    final Dispatcher scheduler;
    final HashedValue context;

    SchedulerTask(CacheContext owner, Dispatcher scheduler) {
        super(owner);
        this.scheduler =scheduler;
        context = owner.settings;
    }

    @Override
    public void refresh() {
        scheduler.handle(this);
    }
}
