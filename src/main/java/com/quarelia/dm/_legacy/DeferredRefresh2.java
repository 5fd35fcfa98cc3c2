/*
 * Runnable that updates a ModelNode later, and does nothing if the node has been disposed by the
 * time it runs.
 */
package com.quarelia.dm._legacy;

class DeferredRefresh2 implements Runnable {

   final ModelNode target;

   DeferredRefresh2(ModelNode target) {
      this.target = target;
   }

   @Override
   public void run() {
      if (this.target.isDisposed()) {
         return;
      }
      this.target.update();
   }
}
