/*
 * Runnable that calls applyValues on its TableTransferable when run.
 */
package com.quarelia.standardviews;

class TableTransferableRunnable implements Runnable {
   
   final TableTransferable owner;
   TableTransferableRunnable( TableTransferable owner2 ) {
      owner = owner2;
   }
   public void run() {
              owner. applyValues();
    }
}
