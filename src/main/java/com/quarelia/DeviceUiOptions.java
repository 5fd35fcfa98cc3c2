/*
 * Holds per-device display options as a ReflectiveBean: an expanded flag, title text, three
 * Boolean flags excluded through BeanOptions, and a deprecated frozen flag that also carries an
 * alias. matches and matchesShallow run the same field-by-field test, because no field holds a
 * nested bean. hashCode folds the same six fields, so instances that match also hash alike. copy()
 * goes through the copy constructor, and QueriesDeviceUiOptions extends matches, hashCode and
 * assignFrom by calling the versions here first.
 */
package com.quarelia;

import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "ProjectModel", aliases = "Devices", value = "DeviceUiOptions")
public class DeviceUiOptions extends ReflectiveBean {

  @Override
  @GeneratedMember
  public boolean matches(Bean obj, NullResultPolicy filterForNested) {
    DeviceUiOptions s = this;
    DeviceUiOptions o = (DeviceUiOptions) obj;
    if (s.expanded != o.expanded) {
      return false;
    }
    // Reference equality first covers both-null and same-object cases. Otherwise a null on exactly
    // one side, or unequal values, is a mismatch. The same pattern repeats for each nullable field
    // below.
    if (s.titleText != o.titleText
        && (s.titleText == null || o.titleText == null
            || !s.titleText.equals(o.titleText))) {
      return false;
    }
    if (s._legacy_showTitlebar != o._legacy_showTitlebar
        && (s._legacy_showTitlebar == null || o._legacy_showTitlebar == null
            || !s._legacy_showTitlebar.equals(o._legacy_showTitlebar))) {
      return false;
    }
    if (s._legacy_showTextTools != o._legacy_showTextTools
        && (s._legacy_showTextTools == null || o._legacy_showTextTools == null
            || !s._legacy_showTextTools.equals(o._legacy_showTextTools))) {
      return false;
    }
    if (s._legacy_dynamic != o._legacy_dynamic
        && (s._legacy_dynamic == null || o._legacy_dynamic == null
            || !s._legacy_dynamic.equals(o._legacy_dynamic))) {
      return false;
    }
    if (s.isFrozen != o.isFrozen
        && (s.isFrozen == null || o.isFrozen == null || !s.isFrozen.equals(o.isFrozen))) {
      return false;
    }
    return true;
  }

  @Override
  @GeneratedMember
  public boolean matchesShallow(Bean obj) {
    DeviceUiOptions s = this;
    DeviceUiOptions o = (DeviceUiOptions) obj;
    if (s.expanded != o.expanded) {
      return false;
    }
    if (s.titleText != o.titleText
        && (s.titleText == null || o.titleText == null
            || !s.titleText.equals(o.titleText))) {
      return false;
    }
    if (s._legacy_showTitlebar != o._legacy_showTitlebar
        && (s._legacy_showTitlebar == null || o._legacy_showTitlebar == null
            || !s._legacy_showTitlebar.equals(o._legacy_showTitlebar))) {
      return false;
    }
    if (s._legacy_showTextTools != o._legacy_showTextTools
        && (s._legacy_showTextTools == null || o._legacy_showTextTools == null
            || !s._legacy_showTextTools.equals(o._legacy_showTextTools))) {
      return false;
    }
    if (s._legacy_dynamic != o._legacy_dynamic
        && (s._legacy_dynamic == null || o._legacy_dynamic == null
            || !s._legacy_dynamic.equals(o._legacy_dynamic))) {
      return false;
    }
    if (s.isFrozen != o.isFrozen
        && (s.isFrozen == null || o.isFrozen == null || !s.isFrozen.equals(o.isFrozen))) {
      return false;
    }
    return true;
  }

  @Override
  @GeneratedMember
  public int hashCode() {
    final Bean[] beans = SortMode.beans();
    final int prime = 31;
    int result = 1;
    // 1231 and 1237 are the values Boolean.hashCode uses for true and false, so the primitive flag
    // hashes like a boxed one.
    result = prime * result + (expanded ? 1231 : 1237);
    // A null field contributes 0, which keeps hashing consistent with matches, where two nulls
    // count as equal.
    result = prime * result + (titleText == null ? 0 : titleText.hashCode());
    result = prime * result + (_legacy_showTitlebar == null ? 0 : _legacy_showTitlebar.hashCode());
    result =
        prime * result + (_legacy_showTextTools == null ? 0 : _legacy_showTextTools.hashCode());
    result = prime * result + (_legacy_dynamic == null ? 0 : _legacy_dynamic.hashCode());
    result = prime * result + (isFrozen == null ? 0 : isFrozen.hashCode());
    if (beans == null) {
      Bean.checkStrings(new String[4]);
    }
    return result;
  }

  /**
   * Sets expanded/collapsed state of the device.
   */
  public boolean expanded = true;

  /**
   * Sets title of this device.
   */
  public String titleText = null;

  /**
   * Stays null unless assigned. Two nulls match, and null against any value, even false, does not.
   */
  @BeanOptions(exposure = Visibility.EXCLUDE)
  public Boolean _legacy_showTitlebar = null;

  @BeanOptions(exposure = Visibility.EXCLUDE)
  public Boolean _legacy_showTextTools = null;

  @BeanOptions(exposure = Visibility.EXCLUDE)
  public Boolean _legacy_dynamic = null;

  /**
   * Specifies that the device is frozen.
   */
  @Alias("_legacy_frozen")
  @Deprecated
  @BeanOptions(exposure = Visibility.EXCLUDE)
  public Boolean isFrozen;

  /**
   * Leaves fields at their initial values: expanded true, and titleText and all four Boolean flags
   * null.
   */
  public DeviceUiOptions() {
    super();
  }

  @GeneratedMember
  protected void assignFrom(DeviceUiOptions copyFrom) {
    this.expanded = copyFrom.expanded;
    this.titleText = copyFrom.titleText;
    this._legacy_showTitlebar = copyFrom._legacy_showTitlebar;
    this._legacy_showTextTools = copyFrom._legacy_showTextTools;
    this._legacy_dynamic = copyFrom._legacy_dynamic;
    this.isFrozen = copyFrom.isFrozen;
  }

  /**
   * Copy constructor behind copy(). It assigns the same six fields as assignFrom, and copy()
   * passes null for marker.
   */
  public DeviceUiOptions(DeviceUiOptions copyFrom, ArgumentHolder marker) {
    super();
    this.expanded = copyFrom.expanded;
    SortMode.beans();
    this.titleText = copyFrom.titleText;
    this._legacy_showTitlebar = copyFrom._legacy_showTitlebar;
    this._legacy_showTextTools = copyFrom._legacy_showTextTools;
    this._legacy_dynamic = copyFrom._legacy_dynamic;
    this.isFrozen = copyFrom.isFrozen;
    if (null == Bean.getRegistryInstance()) {
      SortMode.checkBeans(new Bean[4]);
    }
  }

  @Override
  @GeneratedMember
  public Bean copy() {
    // Returns a plain DeviceUiOptions when called on a subclass that does not override copy.
    // QueriesDeviceUiOptions does override it.
    return new DeviceUiOptions(this, null);
  }
}
