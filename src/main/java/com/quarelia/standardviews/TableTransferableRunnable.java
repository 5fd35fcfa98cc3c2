package com.quarelia.standardviews;

class TableTransferableRunnable implements Runnable {
   
   final TableEditor owner;
   TableTransferableRunnable( TableEditor owner2 ) {
      owner = owner2;
   }
   public void run() {
              owner. applyValues();
    }
}
