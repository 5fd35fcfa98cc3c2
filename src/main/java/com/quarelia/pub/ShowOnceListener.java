/*
 * Calls the component's onShow exactly once, the first time a hierarchy event finds it showing,
 * and then removes itself from the component.
 */
package com.quarelia.pub;

import com.quarelia.DeferredHierarchyListener;

class ShowOnceListener extends DeferredHierarchyListener {
  boolean shown = false;
  final AppContext2 component;
  
  ShowOnceListener(AppContext2 component) {
    this.component = component;
  }
  
  @Override
  public void onEvent() {
    if (component.isShowing()) {
      // The flag stops onShow from running twice even if onEvent is called again on this instance.
      if (!shown) {
        shown = true;
        component.onShow();
        component.removeHierarchyListener(this);
      }
    }
  }
}
