/*
 * Offers the data source selector as an action on resources. It accepts only existing files, and
 * applying it creates a new source from the selector, sets the resource on it and shows it in the
 * action context.
 */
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
    // Name and descriptor both come from the selector's title, read again on each call.
    return new SortableName(DataSourceSelector.INSTANCE.getTitle());
  }

  @Override
  public String getName() {
    return DataSourceSelector.INSTANCE.getTitle();
  }

  @Override
  public boolean accepts(Resource resource) {
    return resource.exists() && resource.isFile();
  }

  @Override
  public void apply(ActionContext target, Resource resource) {
    FileDataSource2 ds = DataSourceSelector.INSTANCE.createSource();
    ds.setResource(resource);
    DataSourceSelector.INSTANCE.show(target, ds);
  }
}
