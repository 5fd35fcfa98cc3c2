package com.quarelia;

import com.quarelia.util.ProfiledTask;

/** Merges the tables of a stored snapshot into the entries of a {@link BlockStorage} (BlockStorage.sendSnapshot runs it with a time limit). */
class SnapshotLoader extends ProfiledTask<Void> {
	final BlockStorage owner;
	final LocalStorageContainer snapshot;

	SnapshotLoader(BlockStorage owner, String name, LocalStorageContainer snapshot) {
		super(name);
		this.owner = owner;
		this.snapshot = snapshot;
	}

	@Override protected Void compute() {
		owner.mergeTables(snapshot);
		return null;
	}
}
