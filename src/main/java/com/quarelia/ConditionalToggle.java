/*
 * Toggle that is available only in a sandboxed environment; outside it, isAvailable returns false
 * before the inherited checks are consulted.
 */
package com.quarelia;

class ConditionalToggle extends AbstractNode2 {

  ConditionalToggle(String name, String label, String hint, boolean enabled) {
    super(name, label, hint, enabled);
  }

  @Override
  public boolean isAvailable() {
    if (!FeatureFlags2.isSandboxed()) {
      return false;
    }
    return super.isAvailable();
  }

  @Override
  protected boolean checkAvailable() {
    return FeatureFlags2.isSandboxed();
  }
}
