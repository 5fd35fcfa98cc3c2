/*
 * Task that, when run, executes a stored BlockSource and hands it this task's status node so the
 * block can report progress.
 */
package com.quarelia.pub;

import com.quarelia.BlockSource;
import com.quarelia.util.BaseTask3;

class CallbackTask extends BaseTask3 {

   CallbackTask (final AppContext2 owner, final BlockSource block) {
      this.owner = owner;
      this.callback = block;
   }

   @Override
   public void run () {
      this.callback.execute(getStatus());
   }

   final AppContext2 owner;
   final BlockSource callback;
}
