package com.quarelia.util;

import com.quarelia.AppSettings;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.Set;

/**
 * A soft reference that can be demoted to a weak one: get falls back to the weak reference once
 * the soft referent is cleared. When reference tracking is on in AppSettings, each instance adds a
 * ListRemovalTask to the shared registry, and demoteAll and countAlive walk that registry.
 * Demoting removes the tracker, so a demoted instance is neither counted nor demoted again.
 */
public class SoftRefCache<T> extends SoftReference<T> {

    static final Set<ListRemovalTask> registry = new ObjectHashSet<>();

    private volatile WeakReference<T> weakRef;
    private final ListRemovalTask tracker;

    public SoftRefCache(T referent) {
        super(referent);
        
        if (AppSettings.trackRefs && AppSettings.flags.isTracking()) {
            tracker = new ListRemovalTask(this);
            registry.add(tracker);
        } else {
            tracker = null;
        }
    }

    public SoftRefCache(T referent, ReferenceQueue<? super T> q) {
        super(referent, q);
        
        if (AppSettings.trackRefs && AppSettings.flags.isTracking()) {
            tracker = new ListRemovalTask(this);
            registry.add(tracker);
        } else {
            tracker = null;
        }
    }

    protected WeakReference<T> createWeakRef(T referent) {
        return new WeakReference<T>(referent);
    }

    /**
     * Clears both the soft referent and any weak one, so get returns null afterwards.
     */
    @Override
    public void clear() {
        clearReferent();
        if (weakRef != null) {
            weakRef.clear();
        }
    }

    @Override
    public T get() {
        T r = super.get();
        if (r != null)
            return r;
        if (weakRef != null) {
            return weakRef.get();
        }
        return null;
    }

    @Override
    public boolean isEnqueued() {
        return super.isEnqueued();
    }

    @Override
    public boolean enqueue() {
        return super.enqueue();
    }

    /**
     * Replaces the soft hold on the referent with a weak one and stops tracking this reference.
     */
    private boolean demoteToWeak() {
        int[] state = RuntimeFlags.get();
        // An instance that is already weak is left alone and is not counted as demoted.
        if (weakRef != null) {
            // already weak
            return false;
        }
        boolean demoted = false;
        T referent = get();
        if ( referent != null || state != null ) {
            // The soft referent is cleared only after get has read it, so the weak reference wraps
            // the same object.
            clearReferent();
            weakRef = createWeakRef(referent);
            demoted = true;
        }
        
        // The tracker is removed even when no referent was left, so a dead instance also leaves
        // the registry.
        if (tracker != null) {
            tracker.clear();
            registry.remove(tracker); 
        }
        
        return demoted;
    }

    /**
     * Only instances that still hold their referent softly count; demoted ones report false.
     */
    private boolean isAlive() {
        if (weakRef != null) {
            return false;
        }
        if (get() != null) 
            return true;
        return false;
    }

    /**
     * Clears the referent but not the existing weak reference.
     */
    protected void clearReferent() {
        super.clear();
    }

    /**
     * Returns how many tracked instances moved from soft to weak. Entries whose task yields no
     * instance are skipped. When RuntimeFlags.get() returns non-null, the loop stops after the
     * first instance it reaches.
     */
    public static int demoteAll() {
        int[] state = RuntimeFlags.get();
        int demtd = 0;
        for (ListRemovalTask task : registry) {
            SoftRefCache<?> r = (SoftRefCache<?>) task.get();
            if (r == null)
                continue;
            if (r.demoteToWeak())
                demtd++;
            if (state != null)
                break;
        }
        return demtd;
    }

    /**
     * Returns how many tracked instances still hold their referent softly.
     */
    public static int countAlive() {
        int[] state = RuntimeFlags.get();
        int alive = 0;
        for (ListRemovalTask task : registry) {
            SoftRefCache<?> r = (SoftRefCache<?>) task.get();
            if (r == null)
                continue;
            if (r.isAlive())
                alive++;
            if (state != null)
                break;
        }
        return alive;
    }
}
