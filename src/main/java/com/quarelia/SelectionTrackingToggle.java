/*
 * Toggle that, on each selection change, first publishes its current availability to the popup
 * window's flag and then applies the selection.
 */
package com.quarelia;

class SelectionTrackingToggle extends AbstractNode2 {

  SelectionTrackingToggle(String name, String label, String hint, boolean enabled, boolean visible, boolean selectable, boolean selected) {
    super(name, label, hint, enabled, visible, selectable, selected);
  }

  @Override
  public void setSelected(boolean selected) {
    PopupWindow.setFlag(isAvailable());
    super.setSelected(selected);
  }
}
