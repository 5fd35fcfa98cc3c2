/*
 * Runs a document open as a result task: call passes the stored resource and this task's status to
 * DocumentPanel.doOpen and returns its Boolean outcome unchanged.
 */
package com.quarelia;

import com.quarelia.util.ResultTask2;
import com.quarelia.util.res.Resource;

class BooleanResultTask extends ResultTask2<Boolean> {

          final DocumentPanel checker;

          final Resource resource;

          BooleanResultTask(DocumentPanel checker, Resource resource) {
            super();
            this.checker = checker;
            this.resource = resource;

          }

             @Override
             public Boolean call() {
                return checker.doOpen(resource, getStatus());
              }

}
