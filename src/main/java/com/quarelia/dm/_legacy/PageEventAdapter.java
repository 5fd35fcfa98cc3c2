package com.quarelia.dm._legacy;

final class PageEventAdapter extends PageListenerAdapter {
  final LegacyDataManagerView controller;

  PageEventAdapter(LegacyDataManagerView controller){
    this.controller = controller;
  }

  @Override
  public void onPageSelected(PageEvent e) {
    controller.updateItemStates();
    controller.refreshLater();
  }

  @Override
  public void onPageRefreshed(PageEvent e) {
    controller.refreshLater();
  }

  @Override
  public void onPageClosed(PageEvent e) {
    controller.updateAutoCheck();
  }
}
