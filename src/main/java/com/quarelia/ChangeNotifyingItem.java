/*
 * Dropdown menu item that calls onShow on the listening pane after its superclass clears its
 * state.
 */
package com.quarelia;

class ChangeNotifyingItem extends DropdownMenu {

  final WrapperPane listener;

  ChangeNotifyingItem(WrapperPane listener, String label, WrapperPane child) {
    super(label, child);
    this.listener = listener;
  }

  @Override
  public void clearState() {
    super.clearState();
    listener.onShow();
  }

}
