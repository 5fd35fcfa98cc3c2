package com.quarelia;

import java.io.IOException;

/**
 * The edit of an {@link Archive} entry that is being written ({@link DiskLruEntry#currentEditor}): its files are written
 * as the entry's dirty files, which become its files once the edit completes.
 */
final class EntryEditor {

	final DiskLruEntry entry;

	EntryEditor(final DiskLruEntry entry) {
		this.entry = entry;
	}

	/** Ends the edit: the written files become the entry's ({@code success}), or are dropped. */
	void complete(final boolean success) throws IOException {
		entry.cache.completeEdit(this, success);
	}
}
