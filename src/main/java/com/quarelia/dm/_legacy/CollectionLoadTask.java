/*
 * Task5 whose call() asks the EntrySource for its TreeEntry collection and returns it, passing any
 * exception straight to the caller.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.Task5;

import java.util.Collection;

class CollectionLoadTask
extends Task5<Collection<TreeEntry>, Exception> {
    final EntrySource source;

    CollectionLoadTask(EntrySource entrySource) {
        this.source = entrySource;
    }

    @Override
    public Collection<TreeEntry> call() throws Exception {
        return this.source.loadEntries();
    }
}
