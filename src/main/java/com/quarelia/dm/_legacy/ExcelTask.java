/*
 * Setting the value queues a StartTask on the host, runs a SetTask for that value through
 * AuthHelper.runSuppressed, then queues an ExcelRefreshTask.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BooleanSetter;
import com.quarelia.util.AuthHelper;

class ExcelTask implements BooleanSetter {
    
    final WorkspaceHost context;
    final ProjectChecker callback;
    
    ExcelTask(WorkspaceHost context, ProjectChecker callback) {
      this.context= context;
      this.callback= callback;
    }

    @Override
    public void set(final boolean value) {
      context.runWhenReady(new StartTask(context));
      
      // Go into a Suppressed call
      AuthHelper.runSuppressed(new SetTask(this,value));
      
      // The refresh task receives this instance, not the value, so it reaches the host and
      // callback through the fields.
      context.runWhenReady(new ExcelRefreshTask(this));
    }

}
