/*
 * Menu that supplies a MenuContainer as its popup and keeps a static debug flag.
 */
package com.quarelia;

import javax.swing.JPopupMenu;

public class SwitchableMenu extends PopupMenuBase {

  public SwitchableMenu() {
    super();
  }

  public SwitchableMenu(String name) {
    super(name);
  }

  @Override
  protected JPopupMenu createPopupMenu() {
    return new MenuContainer();
  }

  private static boolean debugFlag = false;

  public static void setDebugFlag(boolean debugFlag) {
    SwitchableMenu.debugFlag = debugFlag;
  }

  public static boolean isDebugFlag() {
    return debugFlag;
  }

  public static boolean isDebugOff() {
    return !isDebugFlag();
  }


  static {
    // The field initializer runs first and sets the flag to false, so this block always turns it
    // on when the class loads.
    if (isDebugOff()) {
      setDebugFlag(true);
    }
  }
}
