/*
 * Toggle available only when the inherited check passes and a license is present; the license is
 * not queried if the first check fails.
 */
package com.quarelia;

class LicensedToggle extends AbstractNode2 {

  LicensedToggle(String name, String label, String hint, boolean enabled, boolean visible, boolean selectable, boolean selected) {
    super(name, label, hint, enabled, visible, selectable, selected);
  }

  @Override
  protected boolean checkAvailable() {
    return super.checkAvailable()
            && FeatureFlags.isLicensed();
  }
}
