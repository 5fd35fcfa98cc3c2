package com.quarelia.entity;

import com.quarelia.BlockChangedEvent;
import com.quarelia.BlockEntry;
import com.quarelia.ProjectChangedEvent;
import com.quarelia.RemovalEvent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tracks, on the server, the projects that changed: keeps the time of the latest change of each project under its
 * entry, and forgets a project once its entry is removed.
 */
public final class ChangeTracker {

	public static final ChangeTracker INSTANCE = new ChangeTracker();

	private final Map<BlockEntry, Long> changes = new ConcurrentHashMap<>();

	private ChangeTracker() {
	}

	/** Records a change of the project's blocks. */
	public void onBlockChanged(BlockChangedEvent event) {
		record(event.getEntry());
	}

	/** Records a change of the project as a whole. */
	public void onProjectChanged(ProjectChangedEvent event) {
		record(event.getProject().getEntry());
	}

	/** Forgets the removed project. */
	public void onRemoval(RemovalEvent event) {
		if (event.getEntry() != null) {
			changes.remove(event.getEntry());
		}
	}

	private void record(BlockEntry entry) {
		if (entry != null) {
			changes.put(entry, System.currentTimeMillis());
		}
	}
}
