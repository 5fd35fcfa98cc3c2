/*
 * Gives an editor view a numeric id and a registry entry so it can be found later by id, reaching
 * the view only through its holder object. It can run a provider task on the view's context. It
 * also keeps one derived clone of the view under a soft reference, together with the data version
 * the clone was built from, and rebuilds the clone when that version no longer matches.
 */
package com.quarelia.pub;

import com.quarelia.ArrayFactory;
import com.quarelia.DataTable2;
import com.quarelia.DataVersion;
import com.quarelia.util.SizedConcurrentMap;
import com.quarelia.util.SoftRefCache;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class ViewHandle
{
    private static final AtomicLong nextId;
    static final ConcurrentHashMap<Long,ViewHandle> registry;
    public final long id;

    private final CacheRemovalTask holder;
    private SoftRefCache<EditorFactory> cachedView;
    private DataVersion cachedState;

    public static ViewHandle find(long id) {
        return registry.get(id);
    }

    public ViewHandle(EditorFactory view) {
        // Ids come from a shared atomic counter starting at 0, so each handle gets a distinct id
        // without locking.
        this.id = nextId.getAndIncrement();
        this.holder = new CacheRemovalTask(view, id);
        registry.put(id, this);
    }

    public EditorFactory getView() {
        return holder.get();
    }

    public EditorFactory resolveView() {
        EditorFactory view = this.holder.get();
        if (view == null ||
             view.isDisposed())
        {
            return null;
        }
        // Returns null when the view is gone or disposed; otherwise the view's context runs the
        // provider task and its result is returned.
        return view.getContext().submit(new ProviderTask(this));
    }

    final EditorFactory resolveCachedView()
    {
        // With retention on, a clone whose version no longer matches is still handed back once
        // instead of being rebuilt.
        boolean retain = EditorFactory.isRetained();
        EditorFactory view = this.holder.get();
        if (view == null ||
             view.isDisposed() ||
            (view.getContext().getSourceInfo().getSource() == null))
        {
            return null;
        }
        DataVersion dataState = view.getContext().getVersion();
        lookup:
        if (cachedView != null && cachedState != null)
        {
            EditorFactory clone = cachedView.get();
            boolean nullClone = clone == null;
            // A cleared soft reference empties the cache; without retention, control jumps
            // straight to rebuilding.
            if (nullClone) {
                cachedView = null;
                cachedState = null;
                if (retain == false) {
                    break lookup;
                }
            }
            if (cachedState.matches(dataState)) {
                return clone;
            }
            // On a version mismatch the cache is dropped, so the next call rebuilds even if this
            // one returns the stale clone.
            cachedView = null;
            cachedState = null;
            if (retain)
            {
                return clone;
            }
        }
        DataTable2 dataTable = ArrayFactory.createTable(view.getContext(), null);
        EditorFactory cloneView = view.derive(dataTable, dataTable.getSchema(), false, false);
        cachedView = new SoftRefCache<EditorFactory>(cloneView);
        // The version is stored through copy(), and the next call compares it with the context's
        // version at that time.
        cachedState = dataState.copy();
        return cloneView;
    }

    static {
        nextId = new AtomicLong();
        registry = new SizedConcurrentMap<Long,ViewHandle>();
    }
}
