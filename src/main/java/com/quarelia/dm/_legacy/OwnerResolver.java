/*
 * Gives a referring file source the owner's node or node handle, or null when the matching feature
 * flag is off or the owner refuses the referrer. ImpexSettings referrers skip the owner's accept
 * check.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractResourceHandler;
import com.quarelia.FeatureFlags;
import com.quarelia.FileDataSource;
import com.quarelia.Node3;
import com.quarelia.PlatformResolver;

class OwnerResolver implements PlatformResolver {
  final NodeProvider owner;

  OwnerResolver(NodeProvider owner) {
    this.owner = owner;
  }

  @Override
  public Node3 resolve(FileDataSource referrer) {
    if (!FeatureFlags.isNodeEnabled()) {
      return null;
    }
    if (referrer instanceof ImpexSettings) {
      return this.owner.getNode();
    }
    if (this.owner.acceptsNode(referrer)) {
      return this.owner.getNode();
    } else {
      return null;
    }
  }

  @Override
  public AbstractResourceHandler resolve(FileDataSource referrer, boolean remote) {
    // The handle flag is checked only for local lookups: with remote true, a handle can be
    // returned even while the flag is off.
    if (!remote && !FeatureFlags.isHandleEnabled()) {
      return null;
    }
    if (referrer instanceof ImpexSettings) {
      return this.owner.getNodeHandle();
    }
    if (this.owner.acceptsHandle(referrer)) {
      return this.owner.getNodeHandle();
    } else {
      return null;
    }
  }
}
