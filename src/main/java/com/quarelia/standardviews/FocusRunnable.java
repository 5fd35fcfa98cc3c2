/*
 * Runnable that moves keyboard focus into the details view's editor panel when run.
 */
package com.quarelia.standardviews;

class FocusRunnable implements Runnable {
  final HtmlDetails details;
  
  FocusRunnable (HtmlDetails details) { super(); this.details = details; }
  
  @Override
  public void run() {
    this.details.editorPanel.grabFocus();
  }
}
