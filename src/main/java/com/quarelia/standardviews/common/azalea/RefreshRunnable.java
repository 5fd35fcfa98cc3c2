/*
 * A runnable that schedules another repaint while the owner's content pane is pending, and
 * otherwise fires a change on the owner.
 */
package com.quarelia.standardviews.common.azalea;

class RefreshRunnable implements Runnable {
  final AbstractStandardView owner;

  RefreshRunnable(AbstractStandardView owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    if (owner.contentPane.isPending()) {
      owner.scheduleRepaint();
    } else {
      owner.fireChange(false,false);
    }
  }
}
