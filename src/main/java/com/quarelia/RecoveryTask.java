/*
 * Runs a recovery as a result task: call passes the stored source to
 * RecoveryRunner.runWithRecovery and returns its RecoveryResult unchanged.
 */
package com.quarelia;

import com.quarelia.util.ResultTask2;

  class RecoveryTask extends ResultTask2 {

          final RecoverySource source;

          RecoveryTask(RecoverySource source) {
            super();
            this.source = source;

          }

             @Override
             public RecoveryResult call() {
                return RecoveryRunner.runWithRecovery(source);
              }

}
