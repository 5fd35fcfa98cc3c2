/*
 * Copies a target table into a ChangeSet as a task: run calls the ChangeSet's replaceFrom with the
 * target, MergeState.stateBase and true. The script session is consulted only through isAvailable,
 * before that replacement.
 */
package com.quarelia;

import com.quarelia.entity.ScriptSession;
import com.quarelia.util.BaseTask3;

class StartupTask2 extends BaseTask3 {

          final ScriptSession script;

          final ChangeSet context;

          final DataTable target;

          StartupTask2(ScriptSession script, ChangeSet context, DataTable target) {
            super();
            this.script = script;
            this.context = context;
            this.target = target;

          }

             @Override
             public void run() {
                if (!script.isAvailable()) { context.getViewState().isEmpty(); }
                context.replaceFrom(target, MergeState.stateBase, true);
              }
}
