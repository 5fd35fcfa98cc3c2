/*
 * Fragment key for a block's source fingerprint: it accepts every change, reports itself
 * persistent and visible, and creates SourceFingerprintFragmentValue instances; copying defers to
 * the superclass copy constructor.
 */
package com.quarelia.datamodel;

import com.quarelia.FragmentChange;
import com.quarelia.SourceMarker;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.Bean;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value = "WorkflowBlockSourceFingerprintFragmentKey", group = "DataManagerApi")
public class SourceFingerprintFragmentKey extends WorkflowBlockSpecificFragmentKey implements SourceMarker {

  public SourceFingerprintFragmentKey() {}

  public SourceFingerprintFragmentKey(String id)
  {
    super(id);
  }

  @Override
  public boolean accepts(FragmentChange newFragment) {
    return true;
  }

  @Override
  public boolean isPersistent() {
    return true;
  }

  @Override
  public boolean isVisible() {
    return true;
  }

  @Override
  public Object createValue() {
    // The new value has a null sourceFingerprint, because the no-argument constructor sets
    // nothing.
    return new SourceFingerprintFragmentValue();
  }

  @MethodAnnotation
  @Override
  public Bean copy() {
    return new SourceFingerprintFragmentKey(this, null);
  }
  
  /**
   * The marker is not read, and this class declares no fields, so the superclass copy carries all
   * the state.
   */
  public SourceFingerprintFragmentKey(SourceFingerprintFragmentKey copyFrom, ArgumentHolder marker) {
    super(copyFrom, null);
  }
  
  @MethodAnnotation
  protected void copyFieldsFrom(SourceFingerprintFragmentKey copyFrom) {
    super.copyFields(copyFrom);
  }
  
}
