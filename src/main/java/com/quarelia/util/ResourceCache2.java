/*
 * Tracks the live TrackedHandle entries for one handle and the AttachedView they share. The view
 * is held strongly in current while entries exist and falls back to a soft reference once they are
 * gone. newEntry and release add and drop entries by id and then call evictStale, which purges
 * collected entries, moves the view between the strong and soft slots, and notifies the
 * ResourceTracker when nothing is in use. acquire returns the cached view or makes a new one from
 * the handle, and releaseValue forgets the cached view.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.Map;

final class ResourceCache2 {

    final ResourceTracker pool;
    final Handled handle;
    private Reference ref = null;
    private AttachedView current = null;
    private final Map<Long, SoftReference<TrackedHandle>> entries =
        new SizedConcurrentMap<Long, SoftReference<TrackedHandle>>();

    ResourceCache2(ResourceTracker poolIn, Handled handleIn) {
        super();

        pool = poolIn;
        // Stores the object returned by handleIn.get2() rather than handleIn itself, so acquire
        // later calls getHandle on that object.
        handle = (Handled) handleIn.get2();

        if (Bean.getRegistryInstance() == null) {
            AttachedView.setGlobalTag("");
        }
    }

    TrackedHandle newEntry(String name) {
        final TrackedHandle entry = new TrackedHandle(this, name);
        // Entries are held through soft references keyed by id, so an entry that nothing else
        // holds can be collected and is later purged by evictStale.
        entries.put(entry.id, new SoftRefCache<TrackedHandle>(entry));
        evictStale(false);
        return entry;
    }

    void release(TrackedHandle entry) {
        // Eviction runs only when the id was actually present, so releasing the same entry twice
        // does nothing the second time.
        if (entries.remove(entry.id) != null) {
            evictStale(true);
        }
    }

    private void evictStale(boolean cleanupThread) {
        final String name = AttachedView.getGlobalTag();

        for (final Iterator i = entries.keySet().iterator(); i.hasNext(); ) {
            final Long id = (Long) i.next();
            if (entries.get(id).get() == null) {
                i.remove();
            }
            if (name != null) break;
        }

        // With no entries left, the strong view is moved to a soft reference, so it can be
        // collected but can still be reused; a soft reference that is still live is kept.
        if (entries.isEmpty()) {
            if (current == null) {
                return;
            }
            if (ref == null || ref.get() == null) {
                ref = new SoftRefCache(current);
            }
            current = null;
        }
        if (!entries.isEmpty() || name != null) {
            if (ref == null || current != null) {
                return;
            }
            current = (AttachedView)ref.get();
            if (current == null) {
                ref = null;
            }
        }

        // The tracker is notified only when this cache holds neither a reachable view nor any
        // entries.
        if (!isInUse(false)) {
            pool.onEntryChanged(this);
        }
    }

    /**
     * Checks the strong slot first, then the soft one; a soft reference whose view was collected
     * is dropped so that later calls skip it.
     */
    AttachedView peekValue() {
        if (current != null) {
            return current;
        }
        if (ref != null) {
            final AttachedView result = (AttachedView) ref.get();
            if (result != null) {
                return result;
            }
            ref = null;
        }
        return null;
    }

    AttachedView acquire() {
        AttachedView result = peekValue();
        if (result != null) {
            return result;
        }
        // On a miss, a fresh view is created, linked back to this cache and held strongly before
        // eviction runs.
        result = handle.getHandle();
        result.container = this;
        current = result;
        evictStale(false);
        return result;
    }

    boolean isInUse(boolean cleanupThread) {
        // Passing true runs eviction first, so collected entries do not count as in use.
        if (cleanupThread) {
            evictStale(false);
        }
        if (peekValue() != null) {
            return true;
        }
        if (!entries.isEmpty()) {
            return true;
        }
        return false;
    }

    void releaseValue(AttachedView value) {
        // A view that is not the one currently cached is ignored, so releasing a stale view leaves
        // the current one in place.
        if (value != peekValue()) {
            return;
        }
        ref = null;
        current = null;
        evictStale(true);
    }

    boolean hasEntries() {
        evictStale(false);
        return !entries.isEmpty();
    }
}
