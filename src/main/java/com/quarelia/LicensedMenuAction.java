/*
 * Message action available only when its base check passes and a license is present.
 */
package com.quarelia;

class LicensedMenuAction extends MessageAction {

  LicensedMenuAction(String name, String label) {
    super(name, label);
  }

  @Override
  protected boolean checkAvailable() {
    return super.checkAvailable()
            && FeatureFlags.isLicensed();
  }
}
