/*
 * Passes each non-null PublishOptions through copy() when storing and when restoring, and null
 * passes through unchanged both ways. On restore, options whose applyOption is NOTIFY or
 * RETRIEVE_AND_NOTIFY come back with running set to false.
 */
package com.quarelia;

class JobStateCopier extends ConvertingSetting<PublishOptions, PublishOptions> {

  JobStateCopier(Property host) {
    super(host);
  }

  @Override
  public PublishOptions toStored(PublishOptions d) {
    if (d != null)
      d = d.copy();
    return d;
  }

  @Override
  public PublishOptions fromStored(PublishOptions d) {
    if (d != null) {
      d = d.copy();
      if (d.applyOption == RefreshApplyOption.NOTIFY || d.applyOption == RefreshApplyOption.RETRIEVE_AND_NOTIFY) {
        d.running = false;
      }
    }
    return d;
  }

}
