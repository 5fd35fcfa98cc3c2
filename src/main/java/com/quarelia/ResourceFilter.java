/*
 * Accepts or rejects resources by checking rules in a fixed order, where the first rule that
 * applies decides the result.
 */
package com.quarelia;

import com.quarelia.util.res.NameMatcher;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.util.List;

class ResourceFilter implements NameMatcher {
  public ResourceFilter(List<String> includes, List<String> excludes, boolean excludeAll, boolean filterSystem) throws IOException {
    this.includes = includes;
    this.excludes = excludes;
    this.excludeAll = excludeAll;
    this.filterSystem = filterSystem;
  }

  @Override
  public boolean accepts(Resource r) {
    // Unless filterSystem is set, resources that ProjectFiles ignores are rejected, folders
    // included.
    if (!filterSystem && ProjectFiles.isIgnoredFile(r)) {
      return false;
    } else if (r.isFolder()) {
      return true;
    } else if (excludeAll) {
      return false;
    } else if (excludes != null && r.matchesAny(excludes.toArray(new String[0]))) {
      return false;
    } else if (includes != null) {
      return r.matchesAny(includes.toArray(new String[0]));
    } else {
      return true;
    }
  }

  private final List<String> includes;
  private final List<String> excludes;
  private final boolean excludeAll;
  private final boolean filterSystem;
}
