/*
 * Fragment key for StorageInfoFragmentValue that accepts every change, reports itself cacheable
 * and overrides allowsMultiple to return true. It declares no fields of its own, so copy,
 * copyFieldsFrom and the copy constructor all hand the work to the parent key.
 */
package com.quarelia.datamodel;

import com.quarelia.FragmentChange;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.GeneratedMember;

@TypeInfo(
    value = "WorkflowBlockStorageInfoFragmentKey",
    group = "DataManagerApi")
public class StorageInfoFragmentKey extends WorkflowBlockSpecificFragmentKey {

    public StorageInfoFragmentKey() {
    }

    public StorageInfoFragmentKey(String name) {
        super(name);
    }

    @Override
    public boolean accepts(FragmentChange change) {
        // The change argument is ignored, so every change passes.
        return true;
    }

    @Override
    public boolean allowsMultiple() {
        return true;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public Object createValue() {
        // A new StorageInfoFragmentValue is built on every call, so no two callers get the same
        // instance from here.
        return new StorageInfoFragmentValue();
    }

    @GeneratedMember
    @Override
    public Bean copy() {
        return new StorageInfoFragmentKey(this, null);
    }

    @GeneratedMember
    protected void copyFieldsFrom(final StorageInfoFragmentKey copyFrom) {
        super.copyFields(copyFrom);
    }

    public StorageInfoFragmentKey(final StorageInfoFragmentKey copyFrom, final ArgumentHolder marker) {
        super(copyFrom, null);
    }
}
