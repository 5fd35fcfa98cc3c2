/*
 * Carries the optional warning returned by an edit call, together with the equality, hashing and
 * copying hooks its bean base type expects. Each of those hooks handles warning as this class's
 * only own field.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopyBy;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ApiNameAnnotation;

@ApiNameAnnotation("Response body for the /edit endpoint. Result of an edit API call")
@TypeInfo(group = "QueryApi", value = "EditResult")
@ApiMarker
@BeanOptions(exposure = Visibility.EXCLUDE)
public class EditResult extends QueryApiBean {

  @ApiNameAnnotation("Optional warning that was emitted when edits were executed.")
  public String warning;

  public EditResult() {
  }

  @Override
  @MethodAnnotation
  public boolean equalsWithNested(Bean obj, NullResultPolicy filterForNested) {
    EditResult src = (EditResult) obj;
    // Two results are equal when their warnings are the same reference, or are both non-null and
    // equal as strings, so a null warning matches only another null. The cast throws
    // ClassCastException if obj is not an EditResult.
    return src.warning == this.warning || src.warning != null && this.warning != null &&
        src.warning.equals(this.warning);
  }

  @Override
  @MethodAnnotation
  public boolean equalsValue(Bean obj) {
    EditResult src = (EditResult) obj;
    return src.warning == this.warning || src.warning != null && this.warning != null &&
        src.warning.equals(this.warning);
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    int hash = 1;
    // A null warning adds 0, so such a result hashes to 31*1+0 = 31. Equal warnings give equal
    // hashes, which keeps this in line with both equality methods.
    hash = 31 * hash + (this.warning == null
        ? 0
        : this.warning.hashCode());
    return hash;
  }

  public EditResult(EditResult copyFrom, BeanCopyBy marker) {
    super(copyFrom, null);
    // Strings are immutable, so sharing the reference cannot let the copy and the source affect
    // each other.
    this.warning = copyFrom.warning;
  }

  @MethodAnnotation
  protected void copyFrom(EditResult copyFrom) {
    super.copyFrom(copyFrom);
    this.warning = copyFrom.warning;
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    return new EditResult(this, null);
  }
}
