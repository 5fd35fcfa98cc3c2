package com.quarelia;

import java.awt.Component;

class FocusRequester implements Runnable {
  final Component component;
  final BaseDialog dialog;
  
  
  FocusRequester(BaseDialog dialog, Component component) {
    this.dialog = dialog;
    this.component = component;
  }
  
  
  @Override
  public void run() {
    component.requestFocus();
  }
}
