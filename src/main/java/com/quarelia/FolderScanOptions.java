package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.util.res.Resource;

public abstract class FolderScanOptions extends ResourceItem {

  public boolean subfolders = true;

  public FolderScanOptions() {
    super();
  }

  public FolderScanOptions(Resource2 resource) {
    super(resource);
  }

  public FolderScanOptions(Resource resource) {
    super(resource);
  }

  /** The folder the options were made for (the resource of their location); null where they have no location. */
  public Resource getRoot() {
    return getLocation() == null ? null : getResource();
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
