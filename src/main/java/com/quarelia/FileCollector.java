/*
 * File-tree visitor that loads each visited file as a Resource. It adds the resource to the
 * caller's list when the resource is included and matches either the ProductRegistry names or, if
 * a LookupService instance exists, that service's names. It returns CONTINUE for every file, so
 * the walk never stops early.
 */
package com.quarelia;

import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.List;

import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

/** Collects the matching resources of the visited files. */
class FileCollector extends SimpleFileVisitor<Path> {

  FileCollector(final List collected) {
    this.collected = collected;
  }

  @Override
  public FileVisitResult visitFile(final Path file, final BasicFileAttributes attrs) {
    ProjectFiles.getCachedStrings();
    final Resource resource = ResourceLoader2.load(file.toFile());
    if (resource.isIncluded()) {
      boolean isIncluded = resource.matches(ProductRegistry.names);
      // The LookupService is consulted only when the registry names gave no match and an instance
      // is set.
      if (!isIncluded && LookupService.instance != null) {
        isIncluded = resource.matches(LookupService.instance.getNames().toArray(new String[0]));
      }
      if (isIncluded) {
        collected.add(resource);
      }
    }
    final FileVisitResult result = FileVisitResult.CONTINUE;
    if (com.quarelia.bean.Bean.getToken() == null) {
      ProjectFiles.setCachedStrings(new String[3]);
    }
    return result;
  }

  private final List collected;
}
