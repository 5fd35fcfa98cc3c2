/*
 * Holds a single ISO-8601 date or date-time string as a bean and ties its equality, hashing and
 * copying to that one field. fieldsEqual and fieldsEqualFiltered give the same answer, hashCode
 * mixes the same field so equal values hash alike, and deepCopy goes through the copy constructor.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;

/**
 * A literal Date or DateTime value, set in the field called <code>date</code>, as ISO-8601 Strings formatted either as <code>2025-09-24</code> or <code>2025-09-24T16:50:33</code>.
 */
public class DateValue extends AbstractEmptyBean
{
  /**
   * ISO-8601 literal date or datetime value
   */
  @ApiNameAnnotation("literal date or date-time value, as ISO-8601 strings formatted either as `2025-09-24` or `2025-09-24T16:50:33`")
  @FieldAnnotation @FieldTagThree public String date;

  public DateValue() {}

  @Override
  @MethodAnnotation
  public boolean fieldsEqualFiltered(Bean obj, NestedFilter filterForNested) {
    DateValue other = (DateValue) obj;
    // Passes when both references match, which covers both being null, and fails when only one is
    // null or the texts differ, so 2025-09-24 never equals 2025-09-24T00:00:00.
    if (date != other.date && (date == null || other.date == null || !date.equals(other.date))) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean fieldsEqual(Bean obj) {
    DateValue other = (DateValue) obj;
    if (date != other.date && (date == null || other.date == null || !date.equals(other.date))) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    // A null date yields 31; otherwise the result is 31 plus the String hash.
    return 1 * 31 + (date == null ? 0 : date.hashCode());
  }

  public DateValue(DateValue copyFrom, CopyMarker marker) {
    super(copyFrom, null);
    // Sharing the String is enough for a deep copy because Strings are immutable.
    date = copyFrom.date;
  }

  @MethodAnnotation
  protected void copyFieldsFrom(DateValue copyFrom) {
    super.copyFieldsFrom(copyFrom);
    date = copyFrom.date;
  }

  @Override
  @MethodAnnotation
  public Bean deepCopy() {
    return new DateValue(this, null);
  }
}
