package com.quarelia;

import java.io.IOException;
import java.nio.file.Files;

import com.quarelia.util.ProfiledTask;

/** Asks, with a time limit, how many bytes the store of the local file store's folder has free for it ({@link LocalFileStore#getUsedSize()}). */
class FreeSpaceQueryTask extends ProfiledTask<Long> {
  final LocalFileStore owner;

  FreeSpaceQueryTask(LocalFileStore owner, String name) {
    super(name);
    this.owner = owner;
  }

  @Override protected Long compute() {
    try {
      return Files.getFileStore(owner.getStoragePath()).getUsableSpace();
    }
    catch (IOException e) {
      // silently fail after a warning in the log
      LocalFileStore.accessWarnLogger(owner).getLogger().warn(e);
    }
    return null;
  }

  @Override protected boolean isBackground() {
    return false;
  }
}
