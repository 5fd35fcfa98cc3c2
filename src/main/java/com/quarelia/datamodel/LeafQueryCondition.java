/*
 * Abstract root for leaf query conditions, annotated with ExactTermQueryCondition as a referenced
 * type. Each subclass supplies its QueryExecutor through conditionType. The class holds no fields,
 * so its equality methods always return true, its hash is always 1, and its copy constructor and
 * copyFieldsFrom do nothing.
 */
package com.quarelia.datamodel;

@com.quarelia.bean.TypeInfo(group = "DataManagerApi", value = "LeafQueryCondition")
@com.quarelia.bean.TypeReference (ExactTermQueryCondition.class)
public abstract class LeafQueryCondition extends com.quarelia.bean.restapi.ReflectiveBean {
   
   public LeafQueryCondition () {}
   
   
   // Package-private, so only classes in this package can implement or call it.
   abstract QueryExecutor conditionType();
   
   
   @com.quarelia.bean.MethodAnnotation
   @Override
   public boolean equalsNested (com.quarelia.bean.Bean genericBean, com.quarelia.bean.NullResultPolicy nullResultPolicy) {
      final com.quarelia.datamodel.LeafQueryCondition i = (com.quarelia.datamodel.LeafQueryCondition) genericBean;
      return true;
   }


   @com.quarelia.bean.MethodAnnotation
   @Override
   public boolean equalsOther (com.quarelia.bean.Bean genericBean) {
      final com.quarelia.datamodel.LeafQueryCondition i = (com.quarelia.datamodel.LeafQueryCondition) genericBean;
      return true;
   }


   @com.quarelia.bean.MethodAnnotation
   @Override
   public int hashCode () {
      int hash = 1;
      return hash;
   }


   public LeafQueryCondition (final com.quarelia.datamodel.LeafQueryCondition i, final com.quarelia.bean.ArgumentHolder holder) {
   }
   
   @com.quarelia.bean.MethodAnnotation
   protected void copyFieldsFrom (final com.quarelia.datamodel.LeafQueryCondition i) {
   }
}
