/*
 * Extends DeviceUiOptions with a SortMode field. Every comparison, hash and copy step runs the
 * parent's version first and then handles sort.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(group = "ProjectModel", aliases = "Devices", value = "QueriesDeviceUiOptions")
public class QueriesDeviceUiOptions extends DeviceUiOptions {

  @Override
  @GeneratedMember
  public boolean matches(Bean obj, NullResultPolicy filterForNested) {
    if (!super.matches(obj, filterForNested)) {
      return false;
    }
    QueriesDeviceUiOptions s = this;
    QueriesDeviceUiOptions o = (QueriesDeviceUiOptions) obj;
    // Enum constants are singletons, so reference comparison is exact; two nulls match.
    if (s.sort != o.sort) {
      return false;
    }
    return true;
  }

  @Override
  @GeneratedMember
  public boolean matchesShallow(Bean obj) {
    if (!super.matchesShallow(obj)) {
      return false;
    }
    QueriesDeviceUiOptions s = this;
    QueriesDeviceUiOptions o = (QueriesDeviceUiOptions) obj;
    if (s.sort != o.sort) {
      return false;
    }
    return true;
  }

  @Override
  @GeneratedMember
  public int hashCode() {
    final int prime = 31;
    int result = super.hashCode();
    // Using ordinal() instead of the enum's identity-based hashCode keeps the hash the same across
    // JVM runs; null gives 0.
    result = prime * result + (sort == null ? 0 : sort.ordinal());
    return result;
  }

  public SortMode sort;

  public QueriesDeviceUiOptions() {
    super();
  }

  @GeneratedMember
  protected void assignFrom(QueriesDeviceUiOptions copyFrom) {
    super.assignFrom(copyFrom);
    this.sort = copyFrom.sort;
  }

  public QueriesDeviceUiOptions(QueriesDeviceUiOptions copyFrom, ArgumentHolder marker) {
    super(copyFrom, null);
    this.sort = copyFrom.sort;
  }

  @Override
  @GeneratedMember
  public Bean copy() {
    // Overrides the parent copy so the copy keeps this subclass type and its sort value.
    return new QueriesDeviceUiOptions(this, null);
  }
}
