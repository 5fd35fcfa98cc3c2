package com.quarelia.pub;

import com.quarelia.BaseMenu;

/**
 * A menu action for a window of a window menu.
 */
class WindowOpenTask extends BaseMenu {

  final MinorWindow window;
  final WindowMenu owner;

  WindowOpenTask(WindowMenu owner, String title, MinorWindow window) {
    super(title);
    this.owner = owner;
    this.window = window;
  }

  @Override
  protected void onInit() {
    // NO-OP
  }

  @Override
  protected void onRefresh() {
    MenuHelper.updateMenuState(window, owner);
  }

}
