/*
 * Holds one maintenance warning as a reflective bean: a warning type, optional text, an optional
 * dismiss duration and a flag for dismissing it in the client app. Matching, hashing and copying
 * all cover the same four fields in the same order. As a result, instances that match also hash
 * alike, and a duplicate matches its source.
 */
package com.quarelia.resman;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "AppMaintenanceWarning", group = "CommonApi")
@ApiMarker
public class AppMaintenanceWarning extends ReflectiveBean {
  @FieldTagThree
  public WarningType warningType;
  /**
   * Null when no duration is set. It is compared by value, so two nulls match but a null and a
   * number do not.
   */
  public Long dismissableForMillis;
  public String warningText;
  public boolean dismissableInClientApp;

  /**
   * Gives the same result as matches for every argument, because the nested-filter policy is not
   * read. Throws ClassCastException if obj is another bean type, and NullPointerException if obj
   * is null.
   */
  @Override
  @MethodAnnotation
  public boolean matchesWithFilter(Bean obj, NullResultPolicy filterForNested) {
    AppMaintenanceWarning other = (AppMaintenanceWarning) obj;
    // Comparing by reference works because the type is an enum, as its use of ordinal in hashCode
    // shows; two null types also pass.
    if (!(this.warningType == other.warningType)) return false;
    if (!(this.dismissableForMillis == other.dismissableForMillis
        || (this.dismissableForMillis != null
            && other.dismissableForMillis != null
            && this.dismissableForMillis.equals(other.dismissableForMillis)))) return false;
    if (!(this.warningText == other.warningText
        || (this.warningText != null
            && other.warningText != null
            && this.warningText.equals(other.warningText)))) return false;
    if (!(this.dismissableInClientApp == other.dismissableInClientApp)) return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean matches(Bean obj) {
    AppMaintenanceWarning other = (AppMaintenanceWarning) obj;
    if (!(this.warningType == other.warningType)) return false;
    if (!(this.dismissableForMillis == other.dismissableForMillis
        || (this.dismissableForMillis != null
            && other.dismissableForMillis != null
            && this.dismissableForMillis.equals(other.dismissableForMillis)))) return false;
    if (!(this.warningText == other.warningText
        || (this.warningText != null
            && other.warningText != null
            && this.warningText.equals(other.warningText)))) return false;
    if (!(this.dismissableInClientApp == other.dismissableInClientApp)) return false;
    return true;
  }

  public AppMaintenanceWarning() {}

  @Override
  @MethodAnnotation
  public Bean duplicate() {
    // Shallow copy through the copy constructor. Sharing the String and Long values is harmless
    // because both types are immutable.
    return new AppMaintenanceWarning(this, null);
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Uses the enum ordinal rather than its identity hash, so the value stays the same across runs
    // as long as the enum order stays the same.
    result = prime * result + ((this.warningType == null) ? 0 : this.warningType.ordinal());
    result =
        prime * result
            + ((this.dismissableForMillis == null) ? 0 : this.dismissableForMillis.hashCode());
    result = prime * result + ((this.warningText == null) ? 0 : this.warningText.hashCode());
    // Worked example: with every field null and the flag false, result goes 1, 31, 961, 29791,
    // then 31*29791+1237 = 924758.
    result = prime * result + (this.dismissableInClientApp ? 1231 : 1237);
    return result;
  }

  /**
   * Copies each field from copyFrom; the marker is not read, and duplicate passes null for it.
   */
  public AppMaintenanceWarning(AppMaintenanceWarning copyFrom, ArgumentHolder marker) {
    super();
    this.warningType = copyFrom.warningType;
    this.dismissableForMillis = copyFrom.dismissableForMillis;
    this.warningText = copyFrom.warningText;
    this.dismissableInClientApp = copyFrom.dismissableInClientApp;
  }

  /**
   * Overwrites this instance's fields in place, with the same assignments as the copy constructor.
   */
  @MethodAnnotation
  protected void copyFieldsFrom(AppMaintenanceWarning copyFrom) {
    this.warningType = copyFrom.warningType;
    this.dismissableForMillis = copyFrom.dismissableForMillis;
    this.warningText = copyFrom.warningText;
    this.dismissableInClientApp = copyFrom.dismissableInClientApp;
  }
}
