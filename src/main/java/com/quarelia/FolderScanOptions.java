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

  /** Whether the source option is offered. */
  public abstract boolean isEnabled();

  /** What loads the source's data. */
  public abstract Node3 getLoaderFactory();

  /** The work that loads the source's data; with {@code preview}, a preview of it. */
  public abstract Executable createExecutable(boolean preview);

  /** The name that the source option is shown under. */
  public abstract String getDisplayName();

  /** The setting that the source option opens. */
  public abstract SettingBase getSetting();

  /** The editor of the source option, over the given parent. */
  public abstract Object createEditor(java.awt.Component parent) throws com.quarelia.util.ActionException;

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
