/*
 * Runnable that hides and disposes the WorkspacePanel's window, then clears the panel's reference
 * to it.
 */
package com.quarelia.pub;

class CloseWindowTask implements Runnable {

   final WorkspacePanel dialog;

   CloseWindowTask(final WorkspacePanel dialog) {
      this.dialog = dialog;
   }

   @Override
   public void run() {

      // hide and release the window
      this.dialog.window.setVisible(false);
      this.dialog.window.dispose();
      this.dialog.window = null;
   }

}
