package com.quarelia;

/**
 * Makes the menu's host visible, then records that the overlay is shown, in that order.
 */
class ShowWindowRunnable implements Runnable {

  final ResultsContextMenu menu;

ShowWindowRunnable(final ResultsContextMenu menu) {
    this.menu = menu;
  }

  @Override
  public void run() {
    this.menu.host.setVisible(true);
    menu.overlayShown = true;
  }

}
