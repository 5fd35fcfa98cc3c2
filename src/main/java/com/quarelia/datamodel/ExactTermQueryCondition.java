/*
 * A leaf query condition for one exact term, held as a mandatory value string. Its QueryExecutor
 * from conditionType is SpaceSeparatedSerializer.INSTANCE. Equality and hashing compare only that
 * string, and both copy paths share it with the source.
 */
package com.quarelia.datamodel;

@com.quarelia.bean.TypeInfo(group = "DataManagerApi", value = "ExactTermQueryCondition", description = "Exact term")
public class ExactTermQueryCondition extends LeafQueryCondition {
   
   /**
    * Marked mandatory for the REST layer, and stays null after the no-argument constructor until
    * it is set.
    */
   @com.quarelia.bean.restapi.ColumnSpec(label = "Value", filterable = true, requirement = @com.quarelia.bean.restapi.RestRequirementOptions(requirement = com.quarelia.bean.restapi.Requirement.MANDATORY)) public String value;
   
   public ExactTermQueryCondition () {}
   
   public ExactTermQueryCondition (final String term) {
      this.value = term;
   }
   

   @Override
   QueryExecutor conditionType () {
      // Every instance shares this one executor, whatever its value.
      return SpaceSeparatedSerializer.INSTANCE;
   }
   
   
   @com.quarelia.bean.MethodAnnotation
   @Override
   public boolean equalsNested (com.quarelia.bean.Bean genericBean, com.quarelia.bean.NullResultPolicy nullResultPolicy) {
   final ExactTermQueryCondition i = (ExactTermQueryCondition) genericBean;
   // Equal when both are the same reference or both null, unequal when exactly one is null, and
   // otherwise String.equals decides. For example, "a" against null returns false.
   if ((this.value != i.value) && ((this.value == null) || (i.value == null) || (! this.value.equals (i.value)))) {
      return false;
   }
   return true;
}


@com.quarelia.bean.MethodAnnotation
@Override
public boolean equalsOther (com.quarelia.bean.Bean genericBean) {
   final ExactTermQueryCondition i = (ExactTermQueryCondition) genericBean;
   if ((this.value != i.value) && ((this.value == null) || (i.value == null) || (! this.value.equals (i.value)))) {
      return false;
   }
   return true;
}


@com.quarelia.bean.MethodAnnotation
@Override
public int hashCode () {
   int hash = 1;
   // A null value gives 31. The hash starts from 1 and does not include the base class hash.
   hash = hash * 31 + ((this.value == null) ? 0 : this.value.hashCode ());
   return hash;
}


public ExactTermQueryCondition (final ExactTermQueryCondition i, final com.quarelia.bean.ArgumentHolder holder) {
   super (i,null);
   this.value = i.value;
}

@com.quarelia.bean.MethodAnnotation
protected void copyFieldsFrom (final ExactTermQueryCondition i) {
   super.copyFieldsFrom (i);
   this.value = i.value;
}

@com.quarelia.bean.MethodAnnotation
@Override
public com.quarelia.bean.Bean copy () { return new ExactTermQueryCondition (this, null); }   
   
}
