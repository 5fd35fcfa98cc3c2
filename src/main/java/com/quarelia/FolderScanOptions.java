package com.quarelia;

import com.quarelia.datamodel.SourceOptions;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.util.res.Resource;

public abstract class FolderScanOptions extends SourceOptions {

  public boolean subfolders = true;

  private transient Resource root;

  public FolderScanOptions() {
    super();
  }

  public FolderScanOptions(Resource2 resource) {
    super(resource);
  }

  public FolderScanOptions(Resource resource) {
    super();
    this.root = resource;
  }

  /** The folder the options were made for; null where they were made without one. */
  public Resource getRoot() {
    return root;
  }

  @Override
  protected final Boolean isDefaultSelected() {
    return false;
  }

  @Override
  @BeanGenerated
  public boolean valueEquals(Bean obj, BeanFilter filterForNested) {
    if (!super.valueEquals(obj, filterForNested)) {
      return false;
    }
    FolderScanOptions other = (FolderScanOptions) obj;
    if (subfolders != other.subfolders) {
      return false;
    }
    return true;
  }

  @Override
  @BeanGenerated
  public boolean valueEquals(Bean obj) {
    if (!super.valueEquals(obj)) {
      return false;
    }
    FolderScanOptions other = (FolderScanOptions) obj;
    if (subfolders != other.subfolders) {
      return false;
    }
    return true;
  }

  @Override
  @BeanGenerated
  public int hashCode() {
    return super.hashCode() * 31 + (subfolders ? 1231 : 1237);
  }

}
