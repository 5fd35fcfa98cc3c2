/*
 * Identifies an OAuth connection by provider name and connection id, and supplies a display label
 * for fragment changes. Equality, hash and copying cover both fields, but the label uses only the
 * provider name.
 */
package com.quarelia.datamodel;

import com.quarelia.DeviceFilterListener;
import com.quarelia.FragmentChange;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.Messages;

@TypeInfo(value = "WorkflowOAuthConnectionFragmentKey", group = "DataManagerApi")
public class WorkflowOAuthConnectionKey extends ReflectiveBean implements DeviceFilterListener {
  @FieldTagThree public String providerName;
  @FieldTagThree public String connectionId;

  public WorkflowOAuthConnectionKey() {}
  /**
   * Arguments are taken provider first, then connection id. Either may be null, which equality and
   * hashing accept.
   */
  public WorkflowOAuthConnectionKey(String providerName, String connectionId) {
    this.connectionId = connectionId;
    this.providerName = providerName;
  }




  /**
   * Ignores the change and formats providerName into the shared pattern through Messages.format.
   * Two connections to the same provider therefore get the same label even though they are unequal
   * keys.
   */
  @Override public String getLabel(FragmentChange change) {
    return Messages.format(formatPattern, new Object[]{providerName});
  }
    private static final String formatPattern = "".intern();




  /**
   * Both fields must match. Identical references or nulls on both sides pass, a null on one side
   * fails, and otherwise String.equals decides. The policy argument is not used because both
   * fields are strings.
   */
  @MethodAnnotation
  @Override public boolean equalsNested(Bean obj, NullResultPolicy p) {
    WorkflowOAuthConnectionKey other = (WorkflowOAuthConnectionKey) obj;
    if (!( this.providerName==other.providerName || ( this.providerName!=null && other.providerName!=null &&( this.providerName.equals(other.providerName)) ) )) return false;
    if (!( this.connectionId==other.connectionId || ( this.connectionId!=null && other.connectionId!=null &&( this.connectionId.equals(other.connectionId)) ) )) return false;
    return true;
  }
  @MethodAnnotation
  @Override public boolean equalsFields(Bean obj) {
    WorkflowOAuthConnectionKey other = (WorkflowOAuthConnectionKey) obj;
    if (!( this.providerName==other.providerName || ( this.providerName!=null && other.providerName!=null &&( this.providerName.equals(other.providerName)) ) )) return false;
    if (!( this.connectionId==other.connectionId || ( this.connectionId!=null && other.connectionId!=null &&( this.connectionId.equals(other.connectionId)) ) )) return false;
    return true;
  }
  @MethodAnnotation
  @Override public int hashCode() {
    // Provider name is mixed in first, so with both fields null the result is 31*(31*1+0)+0 = 961.
    int result = 1;
    result = 31*result + ( this.providerName==null? 0: this.providerName.hashCode() );
    result = 31*result + ( this.connectionId==null? 0: this.connectionId.hashCode() );
    return result;
  }

                              /**
                               * Plain reference copies suffice for immutable strings. holder is
                               * not read.
                               */
                              public WorkflowOAuthConnectionKey(WorkflowOAuthConnectionKey copyFrom, ArgumentHolder holder) {
                                this.providerName = copyFrom.providerName;
                                this.connectionId = copyFrom.connectionId;
                              }
                              @MethodAnnotation
                              protected void copyFieldsFrom(WorkflowOAuthConnectionKey copyFrom) {
                                this.providerName = copyFrom.providerName;
                                this.connectionId = copyFrom.connectionId;
                              }
                              @MethodAnnotation
                              @Override public Bean copy() {
                                return new WorkflowOAuthConnectionKey(this, null);
                              }

}
