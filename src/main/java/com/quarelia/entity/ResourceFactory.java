package com.quarelia.entity;

import com.quarelia.OpenIdUserIdentity;
import com.quarelia.util.res.Resource;

@FunctionalInterface
public interface ResourceFactory {

  Resource create(String fullPath, String path, OpenIdUserIdentity userIdentity, boolean popupOnProblem);

  /** Reads the resource afresh ({@link Resource#load()}): its content, or null for a folder or a missing resource. */
  static byte[] load(Resource resource) throws java.io.IOException {
    return resource.load();
  }

}
