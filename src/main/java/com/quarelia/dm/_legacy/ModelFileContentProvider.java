/*
 * Offers model files as content that can be opened through the shared model file reader. It takes
 * its descriptor and display name from the owning opener, accepts only existing regular files, and
 * opens one by setting up a new search on the reader's single instance.
 */
package com.quarelia.dm._legacy;

import com.quarelia.pub.ActionContext;
import com.quarelia.pub.ContentProvider;
import com.quarelia.util.SortableName;
import com.quarelia.util.res.Resource;

class ModelFileContentProvider implements ContentProvider {
  final ModelFileOpener owner;

  ModelFileContentProvider(ModelFileOpener owner) {
    super();
    this.owner = owner;
  }

  @Override
  public SortableName getDescriptor() {
    return ModelFileOpener.descriptor;
  }

  @Override
  public String getName() {
    // The name is read from the owner's field on every call, so it follows any later edits to that
    // text.
    return owner.displayName.getText();
  }

  @Override
  public boolean accepts(Resource r) {
    // Directories and missing paths are rejected; only existing plain files pass.
    return r.exists() && r.isFile();
  }

  @Override
  public void apply(ActionContext cx, Resource r) {
    // Each apply gets a fresh search, so opening one file leaves earlier searches unchanged.
    final FileSearch pt = ModelFileReader.instance.newSearch();
    pt.setResource(r);
    pt.type = 2;
    ModelFileReader.instance.open(cx, pt);
  }
}
