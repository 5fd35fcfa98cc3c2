/*
 * A Runnable that dismisses the given field editor when run.
 */
package com.quarelia;

class PanelRefreshTask implements Runnable {
  final PublisherFieldEditor panel;

  PanelRefreshTask(PublisherFieldEditor panel) {
    this.panel = panel;
  }

  @Override
  public void run() {
    panel.dismiss();
  }
}
