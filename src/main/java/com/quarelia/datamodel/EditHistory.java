/*
 * Wraps a single edit counter as a reflective bean, with equality, hashing and copying based on
 * that count alone.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "DataManagerApi", value = "EditHistory")
@BeanOptions(serialization = Visibility.INCLUDE, deserialization = Visibility.INCLUDE, naming = Visibility.EXCLUDE)
public class EditHistory extends ReflectiveBean {

  public EditHistory() {
  }

  /**
   * The field initializer setting 0 runs before this body, wherever it sits in the source, so the
   * argument is the value that remains.
   */
  public EditHistory(final int nEdits) {
    this.nEdits = nEdits;
  }

  public int nEdits = 0;

  @Override
  @MethodAnnotation
  public boolean isEqualToNested(final Bean obj, final NullResultPolicy filterForNested) {
    final EditHistory other = (EditHistory) obj;
    if (this.nEdits != other.nEdits) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean isEqualTo(final Bean obj) {
    final EditHistory other = (EditHistory) obj;
    if (this.nEdits != other.nEdits) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    // For example, 5 edits hash to 36, and equal counts always give equal hashes; a count near
    // Integer.MAX_VALUE wraps around to a negative hash.
    return 1 * 31 + this.nEdits;
  }

  /**
   * The second parameter is not read; callers pass null.
   */
  public EditHistory(final EditHistory copyFrom, final ArgumentHolder dummy) {
    this.nEdits = copyFrom.nEdits;
  }

  @MethodAnnotation
  protected void copyFields(final EditHistory copyFrom) {
    // Overwrites the count of an existing instance, the same as the copy constructor does.
    this.nEdits = copyFrom.nEdits;
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    // Always returns an EditHistory built by the copy constructor.
    return new EditHistory(this, null);
  }

}
