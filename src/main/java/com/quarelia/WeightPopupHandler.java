package com.quarelia;

import javax.swing.JComponent;

class WeightPopupHandler extends
    LazyPopupHandler {
  
  final FunctionRow owner;
  
  WeightPopupHandler(FunctionRow owner, JComponent startButton) {
    super(startButton);
    this.owner = owner;
  }

  @Override
  protected WrapperPane createMenu() {
    return owner.weightCombo;
  }
}
