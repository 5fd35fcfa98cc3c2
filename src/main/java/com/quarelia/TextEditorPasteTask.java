/*
 * Runnable that hands its TextEditorPane to TextEditorPane.pasteDirectly each time it runs.
 */
package com.quarelia;

class TextEditorPasteTask implements Runnable {

   final TextEditorPane pane;

   TextEditorPasteTask(TextEditorPane pane) {
      this.pane = pane;
   }

   @Override
   public void run() {
      TextEditorPane.pasteDirectly(this.pane);
   }
}
