/*
 * Message action available only when its base check passes and the pro feature flag is enabled.
 */
package com.quarelia;

class ProDialogAction extends MessageAction {

  ProDialogAction(String name, String label) {
    super(name, label);
  }

  @Override
  protected boolean checkAvailable() {
    return super.checkAvailable()
            && FeatureFlags.isProEnabled();
  }
}
