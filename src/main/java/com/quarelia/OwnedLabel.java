/*
 * A BaseLabel that keeps its owner and whose updateUI always installs a DisabledMnemonicLabelUI,
 * skipping BaseLabel's font reapplication.
 */
package com.quarelia;

class OwnedLabel extends BaseLabel {

  final LabelOwner owner;

  OwnedLabel(LabelOwner owner, String text) {
    super(text);
    this.owner = owner;
  }

  @Override
  public void updateUI() {
    this.setUI(new DisabledMnemonicLabelUI());
  }

}
