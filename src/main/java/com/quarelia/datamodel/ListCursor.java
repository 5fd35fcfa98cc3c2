/*
 * Yields loaded item groups from the owner's delegate, keeping only those whose matching flag from
 * the owner's writer is true.
 */
package com.quarelia.datamodel;

import java.io.IOException;
import java.util.List;

import org.eclipse.collections.api.iterator.BooleanIterator;

class ListCursor implements ThrowingSource<List, IOException> {

    final PagedIndexStore owner;
    final BooleanIterator pending;

    ListCursor(PagedIndexStore owner) {
        this.owner = owner;
        this.pending = owner.writer.booleanIterator();
    }

    @Override
    public boolean isPresent() {
        // Both remaining rows and unread flags are needed.
        final boolean hasMoreRows = owner.delegate.getRemaining() > 0;
        return hasMoreRows && pending.hasNext();
    }

    @Override
    public List get() throws IOException {
        // skips groups whose flag is false
        while (true) {
            // Each load consumes one flag, so groups and flags stay paired even when a group is
            // skipped.
            List currentGroups = owner.delegate.loadItems();
            if (pending.next()) {
                return currentGroups;
            }
        }
    }

}
