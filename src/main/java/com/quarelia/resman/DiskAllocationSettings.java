/*
 * Holds allocation settings for one disk, keyed by a unique name, with a Double ratio, a Long
 * fixed size and a location string. A factory creates an instance with only the name set.
 * Matching, hashing and copying cover the same four fields in the same order, so matched instances
 * hash alike and duplicates match their source.
 */
package com.quarelia.resman;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "ResourceManager", value = "diskAllocationSettings")
public class DiskAllocationSettings extends ReflectiveBean {
  public String uniqueName;
  public Double ratioSize;
  public Long fixedSize;
  public String location;

  public DiskAllocationSettings() {}

  /**
   * Leaves ratioSize, fixedSize and location null. The result therefore matches only settings with
   * the same name whose other three fields are also null.
   */
  public static DiskAllocationSettings forUniqueName(String uniqueName) {
    DiskAllocationSettings x = new DiskAllocationSettings();
    x.uniqueName = uniqueName;
    return x;
  }

  @Override
  @MethodAnnotation
  public boolean matchesWithFilter(Bean obj, NullResultPolicy filterForNested) {
    DiskAllocationSettings other = (DiskAllocationSettings) obj;
    if (!(this.uniqueName == other.uniqueName
        || (this.uniqueName != null
            && other.uniqueName != null
            && this.uniqueName.equals(other.uniqueName)))) return false;
    // Double.equals compares bit patterns, so a NaN ratio matches another NaN, while 0.0 and -0.0
    // do not match.
    if (!(this.ratioSize == other.ratioSize
        || (this.ratioSize != null
            && other.ratioSize != null
            && this.ratioSize.equals(other.ratioSize)))) return false;
    if (!(this.fixedSize == other.fixedSize
        || (this.fixedSize != null
            && other.fixedSize != null
            && this.fixedSize.equals(other.fixedSize)))) return false;
    if (!(this.location == other.location
        || (this.location != null
            && other.location != null
            && this.location.equals(other.location)))) return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean matches(Bean obj) {
    DiskAllocationSettings other = (DiskAllocationSettings) obj;
    if (!(this.uniqueName == other.uniqueName
        || (this.uniqueName != null
            && other.uniqueName != null
            && this.uniqueName.equals(other.uniqueName)))) return false;
    if (!(this.ratioSize == other.ratioSize
        || (this.ratioSize != null
            && other.ratioSize != null
            && this.ratioSize.equals(other.ratioSize)))) return false;
    if (!(this.fixedSize == other.fixedSize
        || (this.fixedSize != null
            && other.fixedSize != null
            && this.fixedSize.equals(other.fixedSize)))) return false;
    if (!(this.location == other.location
        || (this.location != null
            && other.location != null
            && this.location.equals(other.location)))) return false;
    return true;
  }

  /**
   * Copies all four fields by reference; the marker is not read, and duplicate passes null for it.
   */
  public DiskAllocationSettings(DiskAllocationSettings copyFrom, ArgumentHolder marker) {
    this.uniqueName = copyFrom.uniqueName;
    this.ratioSize = copyFrom.ratioSize;
    this.fixedSize = copyFrom.fixedSize;
    this.location = copyFrom.location;
  }

  @MethodAnnotation
  protected void copyFieldsFrom(DiskAllocationSettings copyFrom) {
    this.uniqueName = copyFrom.uniqueName;
    this.ratioSize = copyFrom.ratioSize;
    this.fixedSize = copyFrom.fixedSize;
    this.location = copyFrom.location;
  }

  @MethodAnnotation
  @Override
  public Bean duplicate() {
    // The duplicate matches this instance and has the same hash, since every field is carried
    // over.
    return new DiskAllocationSettings(this, null);
  }

  @MethodAnnotation
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((this.uniqueName == null) ? 0 : this.uniqueName.hashCode());
    // Double.hashCode is also derived from the bits, which keeps it in line with the equality rule
    // used in matching.
    result = prime * result + ((this.ratioSize == null) ? 0 : this.ratioSize.hashCode());
    result = prime * result + ((this.fixedSize == null) ? 0 : this.fixedSize.hashCode());
    result = prime * result + ((this.location == null) ? 0 : this.location.hashCode());
    return result;
  }
}
