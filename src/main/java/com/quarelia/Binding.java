package com.quarelia;

import com.quarelia.DataTable2;

public class Binding
{
    public Object children;
    public ChangeEvent3 pendingChange;
    public int refCount;
    private CachedTypeLookup bindCachedTypeLookup;
    private WeakOwnerRef bindWeakOwnerRef;
    private int disposeCount;
    private DataTable2 key;
    private Aggregator meta;
    private boolean owner;
    private CacheNodeBase parent;
    private ValueStore secondaryView;
    private DataTable2 table;
    private WeakOwnerRef resolve;
    private BindingSink bindingSink;
    private DataTable2 dataTable2;
    private Binding binding;

    public Binding(BindingSink bindingSink, DataTable2 dataTable2, Binding binding)
    {
        this.bindingSink = bindingSink;
        this.dataTable2 = dataTable2;
        this.binding = binding;
    }

    public void bind(CachedTypeLookup cachedTypeLookup, WeakOwnerRef weakOwnerRef)
    {
        this.bindCachedTypeLookup = cachedTypeLookup;
        this.bindWeakOwnerRef = weakOwnerRef;
    }

    public void dispose()
    {
        disposeCount++;
    }

    public DataTable2 getKey()
    {
        return key;
    }

    public Aggregator getMeta()
    {
        return meta;
    }

    public boolean getOwner()
    {
        return owner;
    }

    public CacheNodeBase getParent()
    {
        return parent;
    }

    public ValueStore getSecondaryView()
    {
        return secondaryView;
    }

    public DataTable2 getTable()
    {
        return table;
    }

    public WeakOwnerRef resolve(CachedTypeLookup cachedTypeLookup)
    {
        return resolve;
    }
}
