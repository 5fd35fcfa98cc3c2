/*
 * A key with no state that produces job-meta fragments. Any two instances compare equal and hash
 * to 1. It accepts every fragment change while reporting itself read-only and hidden.
 */
package com.quarelia.datamodel;

import com.quarelia.DeviceFilterListener;
import com.quarelia.FragmentChange;
import com.quarelia.FragmentProvider;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "WorkflowJobMetaFragmentKey", group = "DataManagerApi")
public class WorkflowJobMetaFragmentKey extends ReflectiveBean implements FragmentProvider, DeviceFilterListener {
  public WorkflowJobMetaFragmentKey() {}

  /**
   * Each call builds a new fragment around a fresh JobMeta, so callers never share a fragment
   * through this key.
   */
  @Override public Object createFragment() { return new WorkflowJobMetaFragment(new JobMeta()); }
  @Override public boolean accepts(FragmentChange change) { return true; }
  @Override public boolean isReadOnly() { return true; }
  @Override public boolean isHidden() { return true; }




  /**
   * With no fields, the cast is the only check: an argument of another type throws
   * ClassCastException, and any instance of this type returns true.
   */
  @MethodAnnotation
  @Override public boolean equalsNested(Bean obj, NullResultPolicy p) {
    WorkflowJobMetaFragmentKey other = (WorkflowJobMetaFragmentKey) obj;
    return true;
  }
  @MethodAnnotation
  @Override public boolean equalsFields(Bean obj) {
    WorkflowJobMetaFragmentKey other = (WorkflowJobMetaFragmentKey) obj;
    return true;
  }
  @MethodAnnotation
  @Override public int hashCode() {
    // The hash is constant because there are no fields, which keeps it consistent with equality
    // always being true.
    int result = 1;
    return result;
  }

                              /**
                               * There is nothing to copy, but copy() still returns a distinct
                               * instance.
                               */
                              public WorkflowJobMetaFragmentKey(WorkflowJobMetaFragmentKey copyFrom, ArgumentHolder holder) {
                              }
                              @MethodAnnotation
                              protected void copyFieldsFrom(WorkflowJobMetaFragmentKey copyFrom) {
                              }
                              @MethodAnnotation
                              @Override public Bean copy() {
                                return new WorkflowJobMetaFragmentKey(this, null);
                              }

}
