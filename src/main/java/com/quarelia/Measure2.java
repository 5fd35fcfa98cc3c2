/*
 * Pairs a field name with a measure function as a StatusBean, extending the superclass's
 * comparison, hashing and copying with those two fields. Both equality methods run the superclass
 * check before comparing measureField by String.equals and measureFunction by identity. copy()
 * goes through the copy constructor.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.StatusBean;

@ApiNameAnnotation("A measure")
public class Measure2 extends StatusBean  {

  @ApiNameAnnotation("The measure field, if not using measure function record_count. Ensure the field has a compatible data type to the function.")
  @FieldFlag
  public String measureField;
  /**
   * Compared by identity and hashed by ordinal, so reordering MeasureFunction constants changes the
   * hash.
   */
  public com.quarelia.queryapi.MeasureFunction measureFunction;


  public Measure2() {
    super();
  }

  @Override
  @MethodAnnotation
  public boolean equalsDeep(Bean obj, NullResultPolicy filterForNested) {
    if (!super.equalsDeep(obj, filterForNested)) {
        return false;
    }
    // obj must be a Measure2 once the superclass check has passed. A null and a non-null
    // measureField are unequal, while two nulls are equal because the reference test passes first.
    final Measure2 other = (Measure2) obj;
    if (this.measureField != other.measureField && (this.measureField == null || other.measureField == null || !this.measureField.equals(other.measureField))) {
        return false;
    }
    if (this.measureFunction != other.measureFunction) {
        return false;
    }

    return true;
  }

  @Override
  @MethodAnnotation
  public boolean equalsBean(Bean obj) {
    if (!super.equalsBean(obj)) {
        return false;
    }
    final Measure2 other = (Measure2) obj;
    if (this.measureField != other.measureField && (this.measureField == null || other.measureField == null || !this.measureField.equals(other.measureField))) {
        return false;
    }
    if (this.measureFunction != other.measureFunction) {
        return false;
    }

    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
      int hash = super.hashCode();
      hash = hash * 31 + (this.measureField == null ? 0 : this.measureField.hashCode());
      // A null measureFunction adds 0, the same as the first constant's ordinal, so those two
      // cases collide in the hash while equality still tells them apart. With both fields null the
      // result is super.hashCode() × 961.
      hash = hash * 31 + (this.measureFunction == null ? 0 : this.measureFunction.ordinal());
      return hash;
  }

  public Measure2(Measure2 copyFrom, ArgumentHolder marker) {
    super(copyFrom, null);
    this.measureField = copyFrom.measureField;
    this.measureFunction = copyFrom.measureFunction;
  }
  
  @MethodAnnotation
  protected void copyFieldsFrom(Measure2 copyFrom) {
    super.copyFrom(copyFrom);
    this.measureField = copyFrom.measureField;
    this.measureFunction = copyFrom.measureFunction;
  }
  
  @Override
  @MethodAnnotation
  public Bean copy() {
    return new Measure2(this, null);
  }

}
