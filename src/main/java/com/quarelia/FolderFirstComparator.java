package com.quarelia;

import java.util.Comparator;

import com.quarelia.util.ValueUtils;

/**
 * Comparator listing folders first, and then files, each ordered by name.
 */
class FolderFirstComparator implements Comparator<ResourcePath> {
    
    FolderFirstComparator(FileNode n) {
        this.owner = n;
    }
    final FileNode owner;

    @Override
    public int compare(final ResourcePath a, final ResourcePath b) {
      if (a.isFolder && !b.isFolder)
        return -1;
      if (b.isFolder && !a.isFolder)
        return 1;
      return ValueUtils.compareNullSafe(a.getName(), b.getName());
    }
}
