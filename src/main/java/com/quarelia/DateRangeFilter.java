/*
 * Bean describing a filter on one date field, with lower and upper bounds kept as strings and a
 * Boolean saying whether the upper bound is inclusive. It extends StatusBean and chains to it in
 * every equality, hashing and copy step, adding these four fields after the base part. Bounds are
 * compared and hashed as plain text. Strings that differ in form therefore differ here, even a
 * date-only and a date-time form of the start of the same day.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.restapi.StatusBean;

@com.quarelia.bean.restapi.ApiNameAnnotation("A range filter for dates. Specify range bounds as ISO-8601 strings formatted either as `2025-09-24` or `2025-09-24T16:50:33`.")
public class DateRangeFilter extends StatusBean {

  @com.quarelia.bean.restapi.ApiNameAnnotation("The date field that the filter acts upon.")
  @FieldFlag
  @FieldTagThree
  public String field;

  /**
   * Null means there is no lower bound. This class does no format checking, so a malformed string
   * is stored and compared as it is.
   */
  @com.quarelia.bean.restapi.ApiNameAnnotation("The inclusive lower bound of the date range. Records with values greater than or equal to this date will match. Use null to indicate no lower bound.")
  public String lower;

  @com.quarelia.bean.restapi.ApiNameAnnotation("The upper bound of the date range. Records with values less than this date will match. If upperInclusive is true, records with values equal to this date will also match. Use null to indicate no upper bound.")
  public String upper;

  /**
   * A boxed Boolean, so it can be null as well as true or false. valuesEqual and hashCode include
   * it even when upper is null, so two filters that differ only here are unequal.
   */
  @com.quarelia.bean.restapi.ApiNameAnnotation("If true, the upper bound is inclusive, i.e. `<=` operator. If false, it's exclusive, i.e. `<`. Irrelevant (pass anything) if upper is null.")
  @FieldTagThree
  public Boolean upperInclusive;

  @Override
  @MethodAnnotation
  public boolean valuesEqual(Bean bean) {
    if (!super.valuesEqual(bean))
      return false;
    final DateRangeFilter other = (DateRangeFilter) bean;
    if (this.field != other.field && (this.field == null
        || other.field == null || !this.field.equals(other.field)))
      return false;
    if (this.lower != other.lower && (this.lower == null
        || other.lower == null || !this.lower.equals(other.lower)))
      return false;
    if (this.upper != other.upper && (this.upper == null
        || other.upper == null || !this.upper.equals(other.upper)))
      return false;
    // Distinct Boolean objects are compared with equals after the reference check, so two separate
    // objects holding true still match.
    if (this.upperInclusive != other.upperInclusive && (this.upperInclusive == null
        || other.upperInclusive == null || !this.upperInclusive.equals(other.upperInclusive)))
      return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean valuesEqual(Bean bean, com.quarelia.bean.NullResultPolicy policy) {
    if (!super.valuesEqual(bean, policy))
      return false;
    final DateRangeFilter other = (DateRangeFilter) bean;
    if (this.field != other.field && (this.field == null
        || other.field == null || !this.field.equals(other.field)))
      return false;
    if (this.lower != other.lower && (this.lower == null
        || other.lower == null || !this.lower.equals(other.lower)))
      return false;
    if (this.upper != other.upper && (this.upper == null
        || other.upper == null || !this.upper.equals(other.upper)))
      return false;
    if (this.upperInclusive != other.upperInclusive && (this.upperInclusive == null
        || other.upperInclusive == null || !this.upperInclusive.equals(other.upperInclusive)))
      return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    // Starts from the StatusBean hash so that the base state takes part too.
    int hashCode = super.hashCode();
    hashCode = 31 * hashCode + (field == null ? 0 : field.hashCode());
    hashCode = 31 * hashCode + (lower == null ? 0 : lower.hashCode());
    hashCode = 31 * hashCode + (upper == null ? 0 : upper.hashCode());
    hashCode = 31 * hashCode + (upperInclusive == null ? 0 : upperInclusive.hashCode());
    return hashCode;
  }

  public DateRangeFilter() {
  }

  public DateRangeFilter(DateRangeFilter copyFrom, com.quarelia.bean.ArgumentHolder marker) {
    // Base state is copied first through the StatusBean copy constructor, then the four fields are
    // assigned. All of them are immutable String or Boolean values, so sharing the references is
    // enough.
    super(copyFrom, null);
    field = copyFrom.field;
    lower = copyFrom.lower;
    upper = copyFrom.upper;
    upperInclusive = copyFrom.upperInclusive;
  }

  @MethodAnnotation
  protected void copyValuesFrom(DateRangeFilter copyFrom) {
    super.copyValuesFrom(copyFrom);
    this.field = copyFrom.field;
    this.lower = copyFrom.lower;
    this.upper = copyFrom.upper;
    this.upperInclusive = copyFrom.upperInclusive;
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    return new DateRangeFilter(this, null);
  }

}
