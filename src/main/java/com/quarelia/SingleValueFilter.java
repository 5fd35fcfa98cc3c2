/*
 * Represents a dashboard filter that matches one field against a single value, with value
 * equality, hashing and copying built on StatusBean. Both equality methods and hashCode defer to
 * the superclass first and then cover field and value in that order. The copy constructor and
 * copyFields treat value the same way, through ListCopier.copyValue.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldMarker4;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.StatusBean;

@ApiNameAnnotation("A single value filter for dashboard to filter on")
public class SingleValueFilter extends StatusBean {
		
  @ApiNameAnnotation("The field that the filter acts upon")
  @FieldFlag
  @FieldTagThree
  public String field;
  
  /**
   * value is declared as Object, so equality and copying cannot rely on one type's rules and go
   * through BeanUtils3 and ListCopier instead.
   */
  @FieldMarker4
  @ApiNameAnnotation("The single value to match in a text, number or date field. To filter for nulls, set this to null. For dates, use an ISO-8601 string formatted either as `2025-09-24` or `2025-09-24T16:50:33`. Never list multiple values within this string; instead use `\"values\": [...]`. This is an EXACT match; will NOT find partial matches such as contains or substring.")
  @RestFieldOptions({String.class, Number.class})
  public Object value;

  public SingleValueFilter() {
    super();
  }

  @Override
  @MethodAnnotation()
  public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
    if (!super.isEqualToNested(obj, filterForNested)) {
      return false;
    }

    SingleValueFilter other = (SingleValueFilter) obj;

    if (this.field != other.field && (this.field == null || other.field == null || !this.field.equals(other.field))) {
      return false;
    }

    // value must have the same runtime class on both sides, so an Integer 5 and a Long 5 are
    // unequal even though they are equal numbers; values of the same class are then compared under
    // the given policy by BeanUtils3.equalsNested.
    if (this.value != other.value && (this.value == null || other.value == null || this.value.getClass() != other.value.getClass() || !BeanUtils3.equalsNested(this.value, other.value, filterForNested))) {
      return false;
    }

    return true;
  }

  @Override
  @MethodAnnotation()
  public boolean isEqualTo(Bean obj) {
    if (!super.isEqualTo(obj)) return false;

    SingleValueFilter other = (SingleValueFilter) obj;

    if ( this.field!=other.field && (this.field==null || other.field==null || !this.field.equals(other.field)) ) {
      return false;
    }

    // Same rule as in isEqualToNested, but the final comparison is BeanUtils3.equalsBean with no
    // policy.
    if ( this.value!=other.value && (this.value==null || other.value==null || this.value.getClass()!=other.value.getClass() || !BeanUtils3.equalsBean(this.value, other.value)) ) {
      return false;
    }

    return true;
  }

  @Override
  @MethodAnnotation()
  public int hashCode() {
    int hash = super.hashCode();
    hash = 31 * hash + (this.field == null ? 0 : this.field.hashCode());
    // Uses value's own hashCode, so an Integer 5 and a Long 5 both hash to 5 while comparing
    // unequal, which still keeps equal objects hashing alike.
    hash = 31 * hash + (this.value == null ? 0 : this.value.hashCode());
    return hash;
  }

  public SingleValueFilter(final SingleValueFilter copyFrom, ArgumentHolder marker) {
    super(copyFrom, null);
    this.field = copyFrom.field;
    // A null value stays null; otherwise it is passed through ListCopier.copyValue with
    // Object.class as the target type rather than assigned directly.
    this.value = (copyFrom.value == null) ? null : ListCopier.copyValue(Object.class, copyFrom.value);
  }

  @MethodAnnotation()
  protected void copyFields(final SingleValueFilter copyFrom) {
    super.copyFields(copyFrom);
    this.field = copyFrom.field;
    this.value = (copyFrom.value == null) ? null : ListCopier.copyValue(Object.class, copyFrom.value);
  }

  @Override
  @MethodAnnotation()
  public Bean copy() {
    return new SingleValueFilter(this, null);
  }
}
