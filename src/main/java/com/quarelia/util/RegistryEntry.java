/*
 * Weak reference that, on refresh, removes itself from its WeakList's refs while holding the
 * registry's monitor.
 */
package com.quarelia.util;

class RegistryEntry<ST> extends TrackedWeakReference<ST> {

    final WeakList registry;

    protected RegistryEntry( WeakList registry_, ST ref_ ) {
        super( ref_ );
        this.registry = registry_;
    }

    @Override
    public void refresh() {
        synchronized (this.registry ) {
            this.registry.refs.remove(this );
        }
    }

}
