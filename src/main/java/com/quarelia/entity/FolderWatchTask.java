package com.quarelia.entity;

import com.quarelia.FileWatcher;
import com.quarelia.util.res.Resource;

import io.methvin.watcher.DirectoryChangeEvent;

import java.io.IOException;

/**
 * The watcher that a {@link DirectoryWatcher2} starts on its folder: it hands each change event to the
 * directory watcher.
 */
class FolderWatchTask extends FileWatcher {

	private final DirectoryWatcher2 owner;

	FolderWatchTask(DirectoryWatcher2 owner, Resource resource) throws IOException {
		super(resource);
		this.owner = owner;
	}

	@Override
	protected void onDirectoryChange(DirectoryChangeEvent event) {
		owner.onDirectoryChange(event);
	}
}
