/*
 * Bean wrapper around one SourceFingerprint taken from a Block. isEqualToNested compares it with
 * BeanUtils3.deepEquals under the caller's NullResultPolicy, and isEqualTo uses
 * SourceFingerprint.isEqualTo; both treat two nulls as equal and one null as unequal. copy() goes
 * through the copy constructor, which builds a new SourceFingerprint from the source's.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "WorkflowBlockSourceFingerprintFragmentValue", group = "DataManagerApi")
@ApiMarker
public class SourceFingerprintFragmentValue extends ReflectiveBean {
  public SourceFingerprint sourceFingerprint;

  public SourceFingerprintFragmentValue() {}
  
  public SourceFingerprintFragmentValue(Block block) {
    // Assigns the block's reference, so the value and the block share one SourceFingerprint until
    // copy() is used; a null block throws NullPointerException.
    this.sourceFingerprint = block.sourceFingerprint;
  }

  @MethodAnnotation
  @Override
  public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested)
  {
    // An argument of any other type throws ClassCastException here.
    SourceFingerprintFragmentValue other = (SourceFingerprintFragmentValue) obj;
    if (sourceFingerprint != other.sourceFingerprint
        && (sourceFingerprint == null || other.sourceFingerprint == null || !BeanUtils3.deepEquals(
            sourceFingerprint, other.sourceFingerprint, filterForNested)))
      return false;
    return true;
  }
  
  @MethodAnnotation
  @Override
  public boolean isEqualTo(Bean obj)
  {
    SourceFingerprintFragmentValue other = (SourceFingerprintFragmentValue) obj;
    if (sourceFingerprint != other.sourceFingerprint
        && (sourceFingerprint == null || other.sourceFingerprint == null || !sourceFingerprint
            .isEqualTo(other.sourceFingerprint)))
      return false;
    return true;
  }
  
  @MethodAnnotation
  @Override
  public int hashCode()
  {
    final int PRIME = 31;
    int result = 1;
    // With a null fingerprint the result is 31.
    result = PRIME * result + (sourceFingerprint == null ? 0 : sourceFingerprint.hashCode());
    return result;
  }
  
  @MethodAnnotation
  @Override
  public Bean copy()
  {
    return new SourceFingerprintFragmentValue(this, null);
  }

  public SourceFingerprintFragmentValue(SourceFingerprintFragmentValue copyFrom, ArgumentHolder marker) {
    copyFieldsFrom(copyFrom);
  }
  
  @MethodAnnotation
  protected void copyFieldsFrom(SourceFingerprintFragmentValue copyFrom) {
    // A null fingerprint stays null rather than reaching the SourceFingerprint copy constructor.
    this.sourceFingerprint = (copyFrom.sourceFingerprint == null ? null : new SourceFingerprint(
        copyFrom.sourceFingerprint, null));
  }
  
}
