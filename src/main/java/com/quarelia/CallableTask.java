/*
 * Adapts a Callable to ResultTask: call delegates to the stored callable and returns its value,
 * letting any exception it throws propagate; the owner table is only stored.
 */
package com.quarelia;

import java.util.concurrent.Callable;

import com.quarelia.util.ResultTask;

class CallableTask extends ResultTask {

          final DataTable owner;

          final Callable callable;

          CallableTask(DataTable owner, Callable callable) {
            super();
            this.owner = owner;
            this.callable = callable;

          }

             @Override
             public Object call() throws Exception {
                return callable.call();
              }

}
