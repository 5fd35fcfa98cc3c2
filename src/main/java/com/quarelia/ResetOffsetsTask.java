/*
 * Resets the offsets of a batch of action records: it walks the item array, setting a record's
 * offset field to zero and then passing that record and the stored timestamp to the owner's
 * delegate.
 */
package com.quarelia;

import javax.script.ScriptException;

import com.quarelia.util.VoidTask;

class ResetOffsetsTask extends VoidTask<ScriptException> {

          final ScriptRunner2 owner;

          final ActionRecord[] items;

          final Long timestamp;

          ResetOffsetsTask(ScriptRunner2 owner, ActionRecord[] items, Long timestamp) {
            super();
            this.owner = owner;
            this.items = items;
            this.timestamp = timestamp;

          }

             @Override
             public void run() {
                String[] sharedArgs = ScriptRunner2.getSharedArgs();
                for ( ActionRecord item : items) {
                  // Zeroed before the delegate call, so the delegate receives the record already
                  // at offset 0.
                  item.offset = 0;
                  owner.delegate.resetOffset(item,timestamp);
                  if (sharedArgs == null) { break; }
                }
              }
}
