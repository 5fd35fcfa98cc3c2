package com.quarelia.dm._legacy;

import com.quarelia.util.ValueTask;

import java.util.Collection;

class CollectionLoadTask
extends ValueTask<Collection<TreeEntry>, Exception> {
    final EntrySource source;

    CollectionLoadTask(EntrySource entrySource) {
        this.source = entrySource;
    }

    @Override
    public Collection<TreeEntry> call() throws Exception {
        return this.source.loadEntries();
    }
}
