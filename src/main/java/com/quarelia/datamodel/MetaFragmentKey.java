/*
 * Fragment key that accepts every change, reports itself cacheable and produces a fresh
 * MetaFragmentValue on each createValue call. It declares no fields of its own, so copy,
 * copyFieldsFrom and the copy constructor hand all work to the parent key.
 */
package com.quarelia.datamodel;

import com.quarelia.FragmentChange;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.GeneratedMember;

@TypeInfo(
    value = "WorkflowBlockMetaFragmentKey",
    group = "DataManagerApi")
public class MetaFragmentKey extends WorkflowBlockSpecificFragmentKey {

    public MetaFragmentKey() {
    }

    public MetaFragmentKey(String name) {
        super(name);
    }

    @Override
    public boolean accepts(FragmentChange change) {
        // The change argument is ignored, so no change is ever rejected by this key.
        return true;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public Object createValue() {
        // A new object is built on every call, so two callers never receive the same value from
        // this method.
        return new MetaFragmentValue();
    }

    @GeneratedMember
    @Override
    public Bean copy() {
        return new MetaFragmentKey(this, null);
    }

    @GeneratedMember
    protected void copyFieldsFrom(final MetaFragmentKey copyFrom) {
        super.copyFields(copyFrom);
    }

    public MetaFragmentKey(final MetaFragmentKey copyFrom, final ArgumentHolder marker) {
        super(copyFrom, null);
    }
}
