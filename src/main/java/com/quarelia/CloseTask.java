/*
 * Passes the target editor's file to CursorHelper.restore when run.
 */
package com.quarelia;

class CloseTask implements Runnable {
   final EditorBase target;

   CloseTask(EditorBase target) {
      this.target = target;
   }

   @Override
   public void run() {
      CursorHelper.restore(this.target.file);
   }
}
