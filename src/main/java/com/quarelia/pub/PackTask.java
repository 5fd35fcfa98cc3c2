/*
 * Runnable whose run packs the dialog held statically by ItemListPanel.
 */
package com.quarelia.pub;

class PackTask implements Runnable {
  
  final ItemListPanel frame;
  PackTask(ItemListPanel frame) {
    this.frame = frame;
  }
  
  @Override
  public void run() {
    ItemListPanel.dialog.pack();
  }
  
}
