/*
 * Listens to a session's results on behalf of a weakly held CacheValue and forwards each callback
 * as a task queued on that value's listeners. Both the value and the session are held weakly, and
 * resolve decides on each callback whether the value is still worth serving. When it is not, the
 * entry unregisters from the session and clears itself.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.ContextualException;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ResultListener;
import com.quarelia.util.Session2;
import com.quarelia.util.TrackedWeakReference;

import java.lang.ref.WeakReference;

final class WeakCacheEntry extends TrackedWeakReference<CacheValue> implements ResultListener<FingerprintRecord, BlockBlueprint> {

    private final WeakReference<Session2<FingerprintRecord,BlockBlueprint>> ref;

    WeakCacheEntry(CacheValue value, Session2<FingerprintRecord, BlockBlueprint> session) {
        super(value);
        this.ref = new WeakReference<>(session);
    }

    /**
     * Detaches from the session and drops the session reference, but leaves the value reference in
     * place.
     */
    @Override public void refresh() {
        Session2<FingerprintRecord, BlockBlueprint> session = ref.get();
        if (session != null) {
            session.removeListener(this);
            ref.clear();
        }
    }

    /**
     * Clears the session reference as well, so a later resolve returns null at its first check.
     */
    @Override public void clear() {
        super.clear();
        ref.clear();
    }

    final CacheValue resolve() {
        Session2<FingerprintRecord, BlockBlueprint> session = ref.get();
        if (session == null) { clear(); return null; }

        // On the EDT, check that the cached value is still usable before returning it.
        CacheValue value = get();
        // The usability checks run only on the event dispatch thread; on other threads, only a
        // collected value counts as unusable.
        if (EdtUtil.isDispatchThread()) {
            if (value != null && !value.accepts(this)) value = null;
            // A value with no filter, or whose filter rejects the session's hashed key, is
            // dropped.
            if (value != null && (value.getFilter() == null || !value.getFilter().matches(session.getHashed()))) value = null;
            if (value != null && value.isDisposed()) value = null;
        }

        if (value == null) {
            if (session != null) {
                session.removeListener(this);
            }
            clear();
        }

        return value;
    }

    public @Override void onValue(Session2<FingerprintRecord,BlockBlueprint> query, FingerprintRecord result) {
        CacheValue value = resolve();
        // A null value means the entry has already unregistered and cleared itself, so the result
        // is ignored.
        if (value == null) return;

        final CompleteTask task = new CompleteTask(this, result);
        value.getListeners().add(task);
    }

    public @Override void onDone(Session2<FingerprintRecord, BlockBlueprint> query) {
        CacheValue value = resolve();
        if (value == null) return;

        final CommitTask task = new CommitTask(this);
        value.getListeners().add(task);
    }

    public @Override void onError(Session2<FingerprintRecord,BlockBlueprint> query, ContextualException error) {
        CacheValue value = resolve();
        if (value == null) return;

        final DeferredAttach task = new DeferredAttach(this, error);
        value.getListeners().add(task);
    }

}
