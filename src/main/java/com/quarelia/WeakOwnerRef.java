/*
 * Cache node that gets its target table from a `Binding` and refers to its owning
 * `CachedTypeLookup` only through a weak reference. The parent is found by passing the target of
 * the binding's parent to the owner's `lookupOrCreate`.
 */
package com.quarelia;

import java.lang.ref.WeakReference;

class WeakOwnerRef extends CacheNodeBase {
    final Binding source;
    /**
     * Held weakly, so this node does not by itself keep the owning lookup reachable.
     */
    final WeakReference<CachedTypeLookup> ownerRef;

    private CachedTypeLookup getOwner() {
        return this.ownerRef.get();
    }

    @Override
    public DataTable2 getTarget() {
        return this.source.getTable();
    }

    WeakOwnerRef(CachedTypeLookup cachedTypeLookup, Binding binding) {
        this.ownerRef = new WeakReference<>(cachedTypeLookup);
        this.source = binding;
    }

    @Override
    public CacheNodeBase parent() {
        CacheNodeBase parent = this.source.getParent();
        // A binding with no parent makes this a root node.
        return parent == null ? null : getOwner().lookupOrCreate(parent.getTarget(), true, true);
    }
}
