/*
 * When run, stops the owner's toolbar timer and then updates the owner's popup menu through
 * ComponentUtils.update.
 */
package com.quarelia.standardviews;

import javax.swing.JComponent;

class ToolbarRefreshRunnable implements Runnable {
   
   final PopupMenuController owner;
   ToolbarRefreshRunnable( PopupMenuController owner2 ) {
      owner = owner2;
   }
   public void run() {
      owner.toolbar.stopTimer();
      com.quarelia.ComponentUtils.update((JComponent)owner.popupMenu);
   }
}
