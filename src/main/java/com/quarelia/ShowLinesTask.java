/*
 * Runnable that, when run, constructs an AppLauncher from the lines, text and flag captured at
 * creation.
 */
package com.quarelia;

class ShowLinesTask implements Runnable {
   final String[] lines;
   final String text;
   final boolean flag;

   ShowLinesTask(String[] lines, String text, boolean flag) {
      this.lines = lines;
      this.text = text;
      this.flag = flag;
   }

   @Override
   public void run() {
      new AppLauncher(this.lines, this.text, this.flag);
   }
}
