/*
 * Runnable that calls refresh on the ActiveWindowHolder given at construction, each time it runs.
 */
package com.quarelia;

class ActiveWindowRefreshTask implements Runnable {

   final ActiveWindowHolder holder;

   ActiveWindowRefreshTask(ActiveWindowHolder holder) {
      this.holder = holder;
   }

   @Override
   public void run() {
      this.holder.refresh();
   }
}
