/*
 * Background task that loads a Resource through the owner's handle and passes along the task's
 * status; any exception from loading propagates out of call.
 */
package com.quarelia.pub;

import com.quarelia.util.ResultTask;
import com.quarelia.util.res.Resource;

class ResourceLoadTask extends ResultTask<Resource> {
  
  final ResourceFetchTask owner;

  ResourceLoadTask(ResourceFetchTask owner) {
    this.owner = owner;
  }

  @Override
  public Resource call() throws Exception {
    return owner.handle.loadWith(getStatus());
  }

  

}
