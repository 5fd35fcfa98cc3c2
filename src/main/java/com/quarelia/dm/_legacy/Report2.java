/*
 * Holds a report's numeric id, name and type as a Bean, with field-by-field matching, a hash built
 * from the same three fields, and copying. matches and matchesNested apply identical checks and
 * never read the policy argument. copy() goes through the marker constructor, which assigns the
 * three fields from the source.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public class Report2 extends Bean {

  /**
   * Compared by value in both matching methods; hashCode folds it as its high 32 bits XOR its low
   * 32 bits.
   */
  public long reportId;
  public String reportName;
  public String reportType;

  public Report2() {
  }

  public Report2(long reportId, String reportName, String reportType) {
    this.reportId = reportId;
    this.reportName = reportName;
    this.reportType = reportType;
  }
  
  @Override
  public String toString() {
    // Returns the name alone, so it is null when reportName is null.
    return reportName;
  }

  @Override
  @MethodAnnotation
  public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
    // The cast throws ClassCastException when obj is not a Report2.
    Report2 other = (Report2) obj;
    if (this.reportId != other.reportId)
      return false;
    // Equal references, including both null, pass; one null side or differing content fails.
    if (this.reportName != other.reportName && (this.reportName == null || other.reportName == null || !this.reportName.equals(other.reportName)))
      return false;
    if (this.reportType != other.reportType && (this.reportType == null || other.reportType == null || !this.reportType.equals(other.reportType)))
      return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean matches(Bean obj) {
    Report2 other = (Report2) obj;
    if (this.reportId != other.reportId)
      return false;
    if (this.reportName != other.reportName && (this.reportName == null || other.reportName == null || !this.reportName.equals(other.reportName)))
      return false;
    if (this.reportType != other.reportType && (this.reportType == null || other.reportType == null || !this.reportType.equals(other.reportType)))
      return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    int hash = 1;
    // Example: reportId 5 gives 5 ^ 0 = 5, so hash becomes 1 * 31 + 5 = 36 before the strings are
    // mixed in.
    hash = hash * 31 + (int) (this.reportId ^ (this.reportId >>> 32));
    hash = hash * 31 + (this.reportName == null ? 0 : this.reportName.hashCode());
    hash = hash * 31 + (this.reportType == null ? 0 : this.reportType.hashCode());
    return hash;
  }

  /**
   * marker is never read; the extra parameter only gives this copy constructor its own signature.
   */
  public Report2(Report2 copyFrom, ArgumentHolder marker) {
    this.reportId = copyFrom.reportId;
    this.reportName = copyFrom.reportName;
    this.reportType = copyFrom.reportType;
  }

  @MethodAnnotation
  protected void copyFields(Report2 copyFrom) {
    this.reportId = copyFrom.reportId;
    this.reportName = copyFrom.reportName;
    this.reportType = copyFrom.reportType;
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    return new Report2(this, null);
  }

}
