/*
 * Wraps the owner's existing weight combo in a WrapperPane as popup content, instead of building a
 * new combo.
 */
package com.quarelia;

import javax.swing.JComponent;

class WeightPopupHandler extends
    LazyPopupHandler {
  
  final FieldFunctionPanel owner;
  
  WeightPopupHandler(FieldFunctionPanel owner, JComponent startButton) {
    super(startButton);
    this.owner = owner;
  }

  @Override
  protected WrapperPane createMenu() {
    return new WrapperPane(owner.weightCombo);
  }
}
