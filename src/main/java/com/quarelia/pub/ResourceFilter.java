/*
 * Name matcher that accepts only non-folder resources whose extension is known.
 */
package com.quarelia.pub;

import com.quarelia.FileExtensions;
import com.quarelia.util.res.NameMatcher;
import com.quarelia.util.res.Resource;

class ResourceFilter implements NameMatcher {
  // NameMatcher interface

  public boolean matches(Resource res) {
    // An unknown extension rejects the resource before the folder check.
    if (!FileExtensions.isKnown(res.getExtension())) {
      return false;
    }

    // Remove folders
    return !res.isFolder();
  }
}
