package com.quarelia;

class RefreshRunnable implements Runnable {

   final TextFieldKeyListener listener;


   RefreshRunnable(TextFieldKeyListener listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      this.listener.owner.refresh();
   }
}
