package com.quarelia;

import javax.script.ScriptException;

import com.quarelia.util.VoidTask;

class ResetOffsetsTask extends VoidTask<ScriptException> {

          final StreamOwner owner;

          final StreamCursor[] items;

          final Long timestamp;

          ResetOffsetsTask(StreamOwner owner, StreamCursor[] items, Long timestamp) {
            super();
            this.owner = owner;
            this.items = items;
            this.timestamp = timestamp;

          }

             @Override
             public void run() {
                String[] sharedArgs = StreamOwner.getSharedArgs();
                for ( StreamCursor item : items) {
                  item.offset = 0;
                  owner.delegate.resetOffset(item,timestamp);
                  if (sharedArgs == null) { break; }
                }
              }
}
