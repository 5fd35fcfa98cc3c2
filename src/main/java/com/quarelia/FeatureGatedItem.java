/*
 * Item available only when the inherited check passes and the feature flag is enabled; the flag is
 * not read if the first check fails.
 */
package com.quarelia;

class FeatureGatedItem extends AbstractNode2 {

  FeatureGatedItem(String name, String label, String hint, boolean enabled, boolean available, boolean visible) {
    super(name, label, hint, enabled, available, visible);
  }

  @Override
  protected boolean checkAvailable() {
    return super.checkAvailable()
            && FeatureFlags.isFeatureEnabled()
            ;
  }

}
