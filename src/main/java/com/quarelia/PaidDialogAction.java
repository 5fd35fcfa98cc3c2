package com.quarelia;

import com.quarelia.util.AppResources;

class PaidDialogAction extends MessageAction {

  PaidDialogAction(String name, String label) {
    super(name, label);
  }

  @Override
  protected boolean checkAvailable() {
    return super.checkAvailable()
            && FeatureFlags.isLicensed()
            && AppResources.isAutoSaveEnabled();
  }
}
