/*
 * Item whose availability depends only on the global settings flag, replacing the inherited check
 * rather than adding to it.
 */
package com.quarelia;

class FlagGatedItem extends AbstractNode2 {

  FlagGatedItem(String name, String label, String hint, boolean enabled, boolean visible, boolean selectable, boolean selected) {
    super(name, label, hint, enabled, visible, selectable, selected);
  }

  @Override
  protected boolean checkAvailable() {
    return AppSettings.globalFlag.isEnabled();
  }

}
