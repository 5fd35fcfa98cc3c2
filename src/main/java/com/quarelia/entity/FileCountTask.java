/*
 * Counts the entries of one folder as a profiled task: the files matching the given names plus
 * every subfolder, each skipping entries that ProjectFiles reports as ignored.
 */
package com.quarelia.entity;

import com.quarelia.ProjectFiles;
import com.quarelia.util.ProfiledTask;
import com.quarelia.util.res.Resource;

import java.util.Arrays;

class FileCountTask extends ProfiledTask<Long> {
    final Resource folder;
    final String[] fileNames;

    FileCountTask(final String message, final Resource folder, final String[] fileNames) {
        super(message);
        this.folder = folder;
        this.fileNames = fileNames;
    }

    @Override
    protected Long compute() {
        // Adds two filtered counts. For example, 3 matching files with 1 ignored, plus 2 unignored
        // subfolders, gives 4.
        return Arrays.asList(this.folder.find(this.fileNames)).stream().filter(file -> !ProjectFiles.isIgnoredFile(file)).count() + Arrays.asList(this.folder.listFolders()).stream().filter(folderx -> !ProjectFiles.isIgnoredFile(folderx)).count();
    }

    @Override
    protected boolean isCacheable() {
        // Always reports false to the base task's caching check.
        return false;
    }
}
