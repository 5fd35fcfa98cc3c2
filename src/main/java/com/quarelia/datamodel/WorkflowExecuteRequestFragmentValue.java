/*
 * Wraps one ExecuteRequest as a bean value with null-tolerant equality, a hash and deep copying.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "WorkflowExecuteRequestFragmentValue", group = "DataManagerApi")
public class WorkflowExecuteRequestFragmentValue extends ReflectiveBean {
    public ExecuteRequest executeRequest;

    public WorkflowExecuteRequestFragmentValue(){
    }

    /**
     * Stores the given request by reference, so later changes to that request are visible through
     * this value. Only the copy paths make a separate ExecuteRequest.
     */
    public WorkflowExecuteRequestFragmentValue(ExecuteRequest executeRequest) {
        this.executeRequest = executeRequest;
    }




  /**
   * Two values are equal when both requests are null, the same object, or deep-equal under the
   * caller's policy. A null on one side only gives false.
   */
  @MethodAnnotation
  @Override public boolean equalsNested(Bean obj, NullResultPolicy p) {
    WorkflowExecuteRequestFragmentValue other = (WorkflowExecuteRequestFragmentValue) obj;
    if (!( this.executeRequest==other.executeRequest || ( this.executeRequest!=null && other.executeRequest!=null &&(BeanUtils3.deepEquals( this.executeRequest, other.executeRequest, p))) )) return false;
    return true;
  }
  /**
   * Works like equalsNested but delegates to ExecuteRequest.equalsFields and uses no policy.
   */
  @MethodAnnotation
  @Override public boolean equalsFields(Bean obj) {
    WorkflowExecuteRequestFragmentValue other = (WorkflowExecuteRequestFragmentValue) obj;
    if (!( this.executeRequest==other.executeRequest || ( this.executeRequest!=null && other.executeRequest!=null && this.executeRequest.equalsFields(other.executeRequest)) )) return false;
    return true;
  }
  @MethodAnnotation
  @Override public int hashCode() {
    int result = 1;
    // A null request gives 31*1+0 = 31.
    result = 31*result + ( this.executeRequest==null? 0: this.executeRequest.hashCode() );
    return result;
  }

                              /**
                               * Unlike the value constructor, this builds a new ExecuteRequest
                               * from the source's, so the copy and the source can change
                               * independently. holder is not read.
                               */
                              public WorkflowExecuteRequestFragmentValue(WorkflowExecuteRequestFragmentValue copyFrom, ArgumentHolder holder) {
                                this.executeRequest = copyFrom.executeRequest==null? null: new ExecuteRequest(copyFrom.executeRequest, null);
                              }
                              @MethodAnnotation
                              protected void copyFieldsFrom(WorkflowExecuteRequestFragmentValue copyFrom) {
                                this.executeRequest = copyFrom.executeRequest==null? null: new ExecuteRequest(copyFrom.executeRequest, null);
                              }
                              @MethodAnnotation
                              @Override public Bean copy() {
                                return new WorkflowExecuteRequestFragmentValue(this, null);
                              }

}
