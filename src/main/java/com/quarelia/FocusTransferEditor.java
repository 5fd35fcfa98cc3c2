/*
 * Redirects forward and backward focus transfer to activating or deactivating the pane in the
 * owner's tabs.
 */
package com.quarelia;

class FocusTransferEditor extends SegmentTask {

  public void transferFocus() {
    owner.tabs.pane.setActive(true);
  }

  public void transferFocusBackward() {
    owner.tabs.pane.setActive(false);
  }

  FocusTransferEditor(SnapshotTabField a0) {
    owner = a0;
  }

  final SnapshotTabField owner;

}
