/*
 * Captures one disk's allocation state for the resource manager as a reflective bean: its names,
 * sizes, usage, a configured maximum and its location as text. The static factory reads a status
 * object once and fixes these values; after that the instance is plain data. Matching, hashing and
 * copying each walk the same eight fields in one order. A new field therefore has to be added to
 * all of them, or matched instances may hash differently and duplicates may stop matching their
 * source.
 */
package com.quarelia.resman;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "ResourceManager", value = "diskAllocationRuntime")
public class DiskAllocationRuntime extends ReflectiveBean {
  public String uniqueName;

  public String displayName;
  public String description;
  /**
   * Size fields are boxed, so any of them may be null. In matching, two nulls count as equal.
   */
  public Long physicalDiskSize;
  public Long usablePhysicalDiskSize;
  public Long usedSpace;
  public Long maxSize;
  public String currentLocation;

  public DiskAllocationRuntime() {}

  /**
   * Takes each value from diskStatus at the moment of the call, so later changes to the status
   * object are not reflected here. maxSize comes from the caller, not from the status.
   */
  public static DiskAllocationRuntime fromDiskStatus(OmniServer diskStatus, Long maxSize) {
    DiskAllocationRuntime x = new DiskAllocationRuntime();
    x.uniqueName = diskStatus.getUniqueName();
    x.displayName = diskStatus.getDisplayName();
    x.description = diskStatus.getDescription();
    x.usedSpace = diskStatus.getUsedSpace();
    x.maxSize = maxSize;
    x.physicalDiskSize = diskStatus.getPhysicalDiskSize();
    x.usablePhysicalDiskSize = diskStatus.getUsablePhysicalDiskSize();
    // Calls toString on the returned location, so a null location throws NullPointerException and
    // no instance is returned.
    x.currentLocation = diskStatus.getLocation().toString();
    return x;
  }

  @Override
  @MethodAnnotation
  public boolean matchesWithFilter(Bean obj, NullResultPolicy filterForNested) {
    DiskAllocationRuntime other = (DiskAllocationRuntime) obj;
    // A field passes when both references are the same, which covers two nulls, or when both are
    // non-null and equal. A null against a value fails, and the first mismatch returns false
    // without checking later fields.
    if (!(this.uniqueName == other.uniqueName
        || (this.uniqueName != null
            && other.uniqueName != null
            && this.uniqueName.equals(other.uniqueName)))) return false;
    if (!(this.displayName == other.displayName
        || (this.displayName != null
            && other.displayName != null
            && this.displayName.equals(other.displayName)))) return false;
    if (!(this.description == other.description
        || (this.description != null
            && other.description != null
            && this.description.equals(other.description)))) return false;
    // For the Long fields, equals does the real check after the reference test, because == on two
    // separately boxed Longs can be false for equal numbers outside the small cached range.
    if (!(this.physicalDiskSize == other.physicalDiskSize
        || (this.physicalDiskSize != null
            && other.physicalDiskSize != null
            && this.physicalDiskSize.equals(other.physicalDiskSize)))) return false;
    if (!(this.usablePhysicalDiskSize == other.usablePhysicalDiskSize
        || (this.usablePhysicalDiskSize != null
            && other.usablePhysicalDiskSize != null
            && this.usablePhysicalDiskSize.equals(other.usablePhysicalDiskSize)))) return false;
    if (!(this.usedSpace == other.usedSpace
        || (this.usedSpace != null
            && other.usedSpace != null
            && this.usedSpace.equals(other.usedSpace)))) return false;
    if (!(this.maxSize == other.maxSize
        || (this.maxSize != null
            && other.maxSize != null
            && this.maxSize.equals(other.maxSize)))) return false;
    if (!(this.currentLocation == other.currentLocation
        || (this.currentLocation != null
            && other.currentLocation != null
            && this.currentLocation.equals(other.currentLocation)))) return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean matches(Bean obj) {
    DiskAllocationRuntime other = (DiskAllocationRuntime) obj;
    if (!(this.uniqueName == other.uniqueName
        || (this.uniqueName != null
            && other.uniqueName != null
            && this.uniqueName.equals(other.uniqueName)))) return false;
    if (!(this.displayName == other.displayName
        || (this.displayName != null
            && other.displayName != null
            && this.displayName.equals(other.displayName)))) return false;
    if (!(this.description == other.description
        || (this.description != null
            && other.description != null
            && this.description.equals(other.description)))) return false;
    if (!(this.physicalDiskSize == other.physicalDiskSize
        || (this.physicalDiskSize != null
            && other.physicalDiskSize != null
            && this.physicalDiskSize.equals(other.physicalDiskSize)))) return false;
    if (!(this.usablePhysicalDiskSize == other.usablePhysicalDiskSize
        || (this.usablePhysicalDiskSize != null
            && other.usablePhysicalDiskSize != null
            && this.usablePhysicalDiskSize.equals(other.usablePhysicalDiskSize)))) return false;
    if (!(this.usedSpace == other.usedSpace
        || (this.usedSpace != null
            && other.usedSpace != null
            && this.usedSpace.equals(other.usedSpace)))) return false;
    if (!(this.maxSize == other.maxSize
        || (this.maxSize != null
            && other.maxSize != null
            && this.maxSize.equals(other.maxSize)))) return false;
    if (!(this.currentLocation == other.currentLocation
        || (this.currentLocation != null
            && other.currentLocation != null
            && this.currentLocation.equals(other.currentLocation)))) return false;
    return true;
  }

  /**
   * Shallow copy of all eight fields; the marker is not read, and duplicate passes null.
   */
  public DiskAllocationRuntime(DiskAllocationRuntime copyFrom, ArgumentHolder marker) {
    this.uniqueName = copyFrom.uniqueName;
    this.displayName = copyFrom.displayName;
    this.description = copyFrom.description;
    this.physicalDiskSize = copyFrom.physicalDiskSize;
    this.usablePhysicalDiskSize = copyFrom.usablePhysicalDiskSize;
    this.usedSpace = copyFrom.usedSpace;
    this.maxSize = copyFrom.maxSize;
    this.currentLocation = copyFrom.currentLocation;
  }

  @MethodAnnotation
  protected void copyFieldsFrom(DiskAllocationRuntime copyFrom) {
    this.uniqueName = copyFrom.uniqueName;
    this.displayName = copyFrom.displayName;
    this.description = copyFrom.description;
    this.physicalDiskSize = copyFrom.physicalDiskSize;
    this.usablePhysicalDiskSize = copyFrom.usablePhysicalDiskSize;
    this.usedSpace = copyFrom.usedSpace;
    this.maxSize = copyFrom.maxSize;
    this.currentLocation = copyFrom.currentLocation;
  }

  @MethodAnnotation
  @Override
  public Bean duplicate() {
    // The copy shares the String and Long values with this instance, which is harmless because
    // both types are immutable.
    return new DiskAllocationRuntime(this, null);
  }

  @MethodAnnotation
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Each step multiplies the previous result by 31, so field order changes the hash. For
    // example, displayName "a" with description null adds 97*31^6, while the swapped case adds
    // 97*31^5, so the two instances differ.
    result = prime * result + ((this.uniqueName == null) ? 0 : this.uniqueName.hashCode());
    result = prime * result + ((this.displayName == null) ? 0 : this.displayName.hashCode());
    result = prime * result + ((this.description == null) ? 0 : this.description.hashCode());
    result =
        prime * result + ((this.physicalDiskSize == null) ? 0 : this.physicalDiskSize.hashCode());
    result =
        prime * result
            + ((this.usablePhysicalDiskSize == null) ? 0 : this.usablePhysicalDiskSize.hashCode());
    result = prime * result + ((this.usedSpace == null) ? 0 : this.usedSpace.hashCode());
    result = prime * result + ((this.maxSize == null) ? 0 : this.maxSize.hashCode());
    result = prime * result + ((this.currentLocation == null) ? 0 : this.currentLocation.hashCode());
    // Overflow simply wraps around in int arithmetic, and no exception is thrown.
    return result;
  }
}
