/*
 * Running the task flushes the shared `StreamProvider.instance`.
 */
package com.quarelia.util;

class PendingWorkTask extends BaseTask3 {
   @Override
   public void run() {
      StreamProvider.instance.flush();
   }
}
