/*
 * Forwards model change events to the legacy data manager view: node changes update item states
 * and then schedule a refresh, recalculation only schedules a refresh, and stale events update the
 * auto check.
 */
package com.quarelia.dm._legacy;

final class PageEventAdapter extends AbstractListener {
  final LegacyDataManagerView controller;

  PageEventAdapter(LegacyDataManagerView controller){
    this.controller = controller;
  }

  @Override
  public void handleNodesChanged(ModelChangeEvent e) {
    controller.updateItemStates();
    controller.refreshLater();
  }

  @Override
  public void handleRecalculated(ModelChangeEvent e) {
    controller.refreshLater();
  }

  @Override
  public void handleStale(ModelChangeEvent e) {
    controller.updateAutoCheck();
  }
}
