/*
 * Item that reports itself as always enabled but runs its inherited action only while auto-save is
 * enabled; otherwise a trigger does nothing.
 */
package com.quarelia;

import com.quarelia.util.AppResources;

class GuardedItem extends AbstractNode2 {

  GuardedItem(String name, String label, String hint, boolean enabled, boolean visible, boolean selectable, boolean selected) {
    super(name, label, hint, enabled, visible, selectable, selected);
  }

  @Override
  public boolean isAlwaysEnabled() {
    return true;
  }

  @Override
  protected void performAction() {
    if (!AppResources.isAutoSaveEnabled()) {
      return;
    }
    super.performAction();
  }
}
