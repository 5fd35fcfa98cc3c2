package com.quarelia;

import com.quarelia.DataTable2;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The node of a table in the tree of a {@link BindingSink}: the root table at
 * the top, the views of a table below it.
 */
public class Binding extends CacheNodeBase
{
    public final List<WeakReference<Binding>> children = new ArrayList<WeakReference<Binding>>();
    public ChangeEvent2 pendingChange;
    public int refCount;
    private final Map<CachedTypeLookup, WeakOwnerRef> lookups = new WeakHashMap<CachedTypeLookup, WeakOwnerRef>();
    private Aggregator meta;
    private ValueStore secondaryView;
    private final BindingSink owner;
    private final DataTable2 key;
    private final Binding parent;

    public Binding(BindingSink bindingSink, DataTable2 dataTable2, Binding binding)
    {
        this.owner = bindingSink;
        this.key = dataTable2;
        this.parent = binding;
        if (dataTable2 != null)
            dataTable2.setBinding(this);
        if (binding != null)
        {
            binding.children.add(new WeakReference<Binding>(this));
            binding.refCount++;
        }
    }

    public void bind(CachedTypeLookup cachedTypeLookup, WeakOwnerRef weakOwnerRef)
    {
        lookups.put(cachedTypeLookup, weakOwnerRef);
    }

    /** Takes a hold on this node (see {@link BindingSink#getRefCount}); each hold is given back by {@link #release()}. */
    public void getOutput()
    {
        refCount++;
    }

    /** Gives back a hold taken by {@link #getOutput()}. */
    public void release()
    {
        refCount--;
    }

    public void dispose()
    {
        for (WeakReference<Binding> ref : new ArrayList<WeakReference<Binding>>(children))
        {
            Binding child = ref.get();
            if (child != null)
                child.dispose();
        }
        children.clear();
        lookups.clear();
        pendingChange = null;
        if (parent != null)
        {
            for (java.util.Iterator<WeakReference<Binding>> i = parent.children.iterator(); i.hasNext();)
            {
                if (i.next().get() == this)
                {
                    i.remove();
                    parent.refCount--;
                }
            }
        }
        if (key != null && key.getBinding() == this)
            key.setBinding(null);
    }

    /** The sink of the tree this node is in: suspending it holds the updates of the tables bound in it. */
    public BindingSink createSink()
    {
        return owner;
    }

    public DataTable2 getKey()
    {
        return key;
    }

    public Aggregator getMeta()
    {
        return meta;
    }

    public BindingSink getOwner()
    {
        return owner;
    }

    public Binding getParent()
    {
        return parent;
    }

    @Override
    public CacheNodeBase parent()
    {
        return parent;
    }

    @Override
    public DataTable2 getTarget()
    {
        return key;
    }

    public ValueStore getSecondaryView()
    {
        return secondaryView;
    }

    public DataTable2 getTable()
    {
        return key;
    }

    /** Whether the node's table holds no rows yet (a view that draws it waits until its data has come in). */
    public boolean isEmpty()
    {
        return key == null || key.getRowCount() == 0;
    }

    public WeakOwnerRef resolve(CachedTypeLookup cachedTypeLookup)
    {
        return lookups.get(cachedTypeLookup);
    }
}
