package com.quarelia.pub;

import com.quarelia.util.ResultTask;
import com.quarelia.util.res.Resource;

class ResourceLoadTask extends ResultTask<Resource> {
  
  final CachedLoader owner;

  ResourceLoadTask(CachedLoader owner) {
    this.owner = owner;
  }

  @Override
  public Resource call() throws Exception {
    return owner.owner.load(getArgs());
  }

  

}
