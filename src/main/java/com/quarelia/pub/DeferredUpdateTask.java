/*
 * Repopulates a window menu controller's menus, but only while the controller is refreshing and
 * its window's host is neither busy nor ready.
 */
package com.quarelia.pub;

class DeferredUpdateTask implements Runnable {
  
  final WindowMenuController target;
  
  DeferredUpdateTask(WindowMenuController target) {
    this.target = target;
  }
  
  @Override
  public void run() {
    if(!target.refreshing) return;
    if(target.window.getHost().isBusy()) return;
    if(target.window.getHost().isReady()) return;
    target.populateMenus();
  }
  
}
