/*
 * Holds a soft-reference cache weakly and, when refreshed, removes this task from the shared cache
 * registry.
 */
package com.quarelia.util;

final class ListRemovalTask extends TrackedWeakReference<SoftRefCache<?>> {

    ListRemovalTask(SoftRefCache<?> cache) {
        super(cache);
    }

    @Override
    public void refresh() {
        SoftRefCache.registry.remove(this);
    }
}
