/*
 * A bean with no fields, registered under the ProjectTemplateSchema group, whose equality, hashing
 * and copying reduce to constants or a fresh empty instance.
 */
package com.quarelia;

import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group="ProjectTemplateSchema", value="AbstractWorkflowActionConfig")
public class AbstractWorkflowActionConfig extends ReflectiveBean {
  
  
  public AbstractWorkflowActionConfig() {
  }
  
    @com.quarelia.bean.MethodAnnotation
    @Override
  public boolean isEqualTo(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
      AbstractWorkflowActionConfig other;
      // The cast is the only check. Any instance of this class or a subclass compares equal, and
      // any other Bean throws ClassCastException.
      other = (AbstractWorkflowActionConfig) (Object) obj;
      return true;
  }
  
    @com.quarelia.bean.MethodAnnotation
    @Override
  public boolean isEqualTo(com.quarelia.bean.Bean obj) {
      AbstractWorkflowActionConfig other;
      other = (AbstractWorkflowActionConfig) (Object) obj;
      return true;
  }
  
    @com.quarelia.bean.MethodAnnotation
    @Override
  public int hashCode() {
      // With no fields to mix in, every instance hashes to 1, which matches the equality above.
      int result = 1;
      
    
      return result;
  }
  
      public AbstractWorkflowActionConfig(AbstractWorkflowActionConfig copyFrom, com.quarelia.bean.ArgumentHolder marker) {
  }
  
    @com.quarelia.bean.MethodAnnotation
    protected void copyFieldsFrom(AbstractWorkflowActionConfig copyFrom) {
  }
  
    @com.quarelia.bean.MethodAnnotation
    @Override
  public com.quarelia.bean.Bean copy() {
      return new AbstractWorkflowActionConfig(this, null);
  }
  
}
