package com.quarelia.dm._legacy;

import com.quarelia.FeatureFlags;
import com.quarelia.Node3;
import com.quarelia.NodeHandle;
import com.quarelia.PlatformResolver;
import com.quarelia.SettingsBase;

class OwnerResolver implements PlatformResolver {
  final NodeProvider owner;

  OwnerResolver(NodeProvider owner) {
    this.owner = owner;
  }

  @Override
  public Node3 resolve(SettingsBase referrer) {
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
  public NodeHandle resolve(SettingsBase referrer, boolean remote) {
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
