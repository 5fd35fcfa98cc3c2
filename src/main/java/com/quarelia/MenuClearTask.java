/*
 * Clears the open menu selection path when no window currently has focus, so that menus do not
 * stay open.
 */
package com.quarelia;

import javax.swing.FocusManager;
import javax.swing.MenuSelectionManager;

class MenuClearTask implements Runnable {

     final WindowEventWatcher windowEventWatcher;

     MenuClearTask(WindowEventWatcher w) {
          windowEventWatcher = w;
     }

     @Override
     public void run() {
          // getFocusedWindow is null when the focused window is not in this application's context.
          if (FocusManager.getCurrentManager().getFocusedWindow() == null)
               MenuSelectionManager.defaultManager().clearSelectedPath();
     }
}
