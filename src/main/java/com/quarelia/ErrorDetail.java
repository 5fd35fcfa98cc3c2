/*
 * Carries four string fields that describe an error, and compares, hashes and copies on those
 * fields alone. Unlike the StatusBean types, neither equality method consults the superclass, and
 * hashCode starts from 1 rather than super.hashCode(), so nothing inherited takes part in either.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;

public class ErrorDetail extends AbstractEmptyBean  {

  public String type;
  public String code;
  public String message;
  public String param;

  public ErrorDetail() {
  }

  @Override
  @MethodAnnotation
  public boolean equalsDeep(Bean obj, NullResultPolicy filterForNested) {
    // obj must be a non-null ErrorDetail, because the cast and the field reads below assume it.
    // Each string check passes on the same reference, fails when exactly one side is null, and
    // otherwise lets String.equals decide.
    final ErrorDetail other = (ErrorDetail) obj;
    if (this.type != other.type && (this.type == null || other.type == null || !this.type.equals(other.type))) {
        return false;
    }
    if (this.code != other.code && (this.code == null || other.code == null || !this.code.equals(other.code))) {
        return false;
    }
    if (this.message != other.message && (this.message == null || other.message == null || !this.message.equals(other.message))) {
        return false;
    }
    if (this.param != other.param && (this.param == null || other.param == null || !this.param.equals(other.param))) {
        return false;
    }

    return true;
  }

  @Override
  @MethodAnnotation
  public boolean equalsBean(Bean obj) {
    // The field-by-field test is the same as in equalsDeep. The filterForNested argument there
    // changes nothing, because no field is a bean or a list.
    final ErrorDetail other = (ErrorDetail) obj;
    if (this.type != other.type && (this.type == null || other.type == null || !this.type.equals(other.type))) {
        return false;
    }
    if (this.code != other.code && (this.code == null || other.code == null || !this.code.equals(other.code))) {
        return false;
    }
    if (this.message != other.message && (this.message == null || other.message == null || !this.message.equals(other.message))) {
        return false;
    }
    if (this.param != other.param && (this.param == null || other.param == null || !this.param.equals(other.param))) {
        return false;
    }

    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
      // This is a 31-multiplier fold in which null contributes 0. When every field is null the
      // steps give 31, 961, 29791 and finally 923521.
      int hash = 1;
      hash = hash * 31 + (this.type == null ? 0 : this.type.hashCode());
      hash = hash * 31 + (this.code == null ? 0 : this.code.hashCode());
      hash = hash * 31 + (this.message == null ? 0 : this.message.hashCode());
      hash = hash * 31 + (this.param == null ? 0 : this.param.hashCode());
      return hash;
  }

  public ErrorDetail(ErrorDetail copyFrom, ArgumentHolder marker) {
    super(copyFrom, null);
    this.type = copyFrom.type;
    this.code = copyFrom.code;
    this.message = copyFrom.message;
    this.param = copyFrom.param;
  }
  
  @MethodAnnotation
  protected void copyFieldsFrom(ErrorDetail copyFrom) {
    super.assignFrom(copyFrom);
    this.type = copyFrom.type;
    this.code = copyFrom.code;
    this.message = copyFrom.message;
    this.param = copyFrom.param;
  }
  
  @Override
  @MethodAnnotation
  public Bean copy() {
    return new ErrorDetail(this, null);
  }

}
