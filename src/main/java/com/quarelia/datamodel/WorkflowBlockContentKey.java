/*
 * Narrows a block-specific fragment key to changes whose old or new value is an Output2. It
 * therefore reacts to such values being added, replaced or removed.
 */
package com.quarelia.datamodel;

import com.quarelia.FragmentChange;
import com.quarelia.Output2;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value = "WorkflowBlockContentFragmentKey", group = "DataManagerApi")
public class WorkflowBlockContentKey extends WorkflowBlockSpecificFragmentKey {

  public WorkflowBlockContentKey(String blockPath) {
    super(blockPath);
  }

  public WorkflowBlockContentKey() {}




  /**
   * accepts and acceptsRemoval use the same test, so removal handling matches acceptance.
   */
  @Override public boolean accepts(FragmentChange change) { return isContentValue(change); }
  @Override public boolean acceptsRemoval(FragmentChange change) { return isContentValue(change); }

  /**
   * instanceof is false for null, so a change is rejected when both values are null or when
   * neither is an Output2.
   */
  private boolean isContentValue(FragmentChange change) { return (change.oldValue instanceof Output2) || (change.newValue instanceof Output2); }

                              /**
                               * This class has no fields of its own, so copying is delegated
                               * entirely to the superclass.
                               */
                              public WorkflowBlockContentKey(WorkflowBlockContentKey copyFrom, ArgumentHolder holder) {
                                super(copyFrom, null);
                              }
                              @MethodAnnotation
                              protected void copyFieldsFrom(WorkflowBlockContentKey copyFrom) {
                                super.copyFields( copyFrom );
                              }
                              @MethodAnnotation
                              @Override public Bean copy() {
                                return new WorkflowBlockContentKey(this, null);
                              }

}
