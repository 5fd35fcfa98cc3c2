package com.quarelia.pub;

import java.awt.Rectangle;

/**
 * Runs once a new row has been added to an {@link ItemListPanel} and laid out: scrolls the list so that the new row
 * is visible.
 */
class NewRowTask implements Runnable {

  final ItemListPanel panel;
  final TagRowPanel row;

  NewRowTask(ItemListPanel panel, TagRowPanel row) {
    this.panel = panel;
    this.row = row;
  }

  @Override
  public void run() {
    row.scrollRectToVisible(new Rectangle(0, 0, row.getWidth(), row.getHeight()));
  }

}
