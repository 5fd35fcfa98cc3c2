/*
 * Calls refresh on the owner of whichever listener it was built with; each constructor sets one
 * listener field and leaves the other null.
 */
package com.quarelia;

class RefreshRunnable implements Runnable {

   final TextFieldKeyListener listener;

   /** The listener of a number field's text, where this refreshes that field. */
   final DocumentChangeListener5 fieldListener;


   RefreshRunnable(TextFieldKeyListener listener) {
      this.listener = listener;
      this.fieldListener = null;
   }

   RefreshRunnable(DocumentChangeListener5 fieldListener) {
      this.listener = null;
      this.fieldListener = fieldListener;
   }

   @Override
   public void run() {
      // A set field listener takes precedence; otherwise the text listener's owner is refreshed.
      if (this.fieldListener != null) {
         this.fieldListener.owner.refresh();
         return;
      }
      this.listener.owner.refresh();
   }
}
