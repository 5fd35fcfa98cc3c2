package com.quarelia;

class FocusTransferEditor extends SegmentTask {

  public void transferFocus() {
    owner.tabs.pane.setActive(true);
  }

  public void transferFocusBackward() {
    owner.tabs.pane.setActive(false);
  }

  FocusTransferEditor(LayerPanel a0) {
    owner = a0;
  }

  final LayerPanel owner;

}
