/*
 * Forwards both refresh and sync to a ViewSynchronizer built from the same ChartModel owner.
 */
package com.quarelia.standardviews.common;

public class ViewController {

  final ChartModel owner;
  final ViewSynchronizer delegate;

  public ViewController(ChartModel owner) {
    this.owner = owner;
    this.delegate = new ViewSynchronizer(owner);
  }

  void refresh() {
    sync();
  }

  void sync() {
    this.delegate.sync();
  }

}
