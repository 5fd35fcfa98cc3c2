/*
 * A Runnable that asks AWT to give focus to one component; the dialog reference is only stored.
 */
package com.quarelia;

import java.awt.Component;

class FocusRequester implements Runnable {
  final Component component;
  final Object dialog;
  
  
  FocusRequester(Object dialog, Component component) {
    this.dialog = dialog;
    this.component = component;
  }
  
  
  @Override
  public void run() {
    component.requestFocus();
  }
}
