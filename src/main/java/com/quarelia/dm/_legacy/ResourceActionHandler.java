package com.quarelia.dm._legacy;

import com.quarelia.pub.ActionContext;
import com.quarelia.pub.ContentProvider;
import com.quarelia.util.SortableName;
import com.quarelia.util.res.Resource;

class ResourceActionHandler implements ContentProvider {
  final ResourceImporter owner;

  ResourceActionHandler(ResourceImporter owner) {
    this.owner = owner;
  }

  @Override
  public SortableName getDescriptor() {
    return new SortableName(FileSourceFactory.DEFAULT.getSortKey());
  }

  @Override
  public String getName() {
    return FileSourceFactory.DEFAULT.getDisplayName();
  }

  @Override
  public boolean accepts(Resource resource) {
    return resource.exists() && resource.isFile();
  }

  @Override
  public void apply(ActionContext target, Resource resource) {
    FileDataSource2 ds = FileSourceFactory.DEFAULT.createSource();
    ds.setResource(resource);
    FileSourceFactory.DEFAULT.open(target, ds);
  }
}
