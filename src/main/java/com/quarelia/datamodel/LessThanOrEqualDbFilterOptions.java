/*
 * Turns one user-entered string into a less-than-or-equal database filter. createCondition builds
 * a Filter2 with FilterOperator.LESS_THAN_OR_EQUAL around the result of the inherited parseValue.
 * fillDescription fills a FilterCondition with the raw string and with LessOrEqualOperator's
 * symbol and handler. Equality, hashing and both copy paths deal only with that string.
 */
package com.quarelia.datamodel;

import com.quarelia.LessOrEqualOperator;
import com.quarelia.FilterCondition;

@com.quarelia.bean.TypeInfo(group = "DataManagerApi", value = "LessThanOrEqualDbFilterOptions", description = "<=")
public class LessThanOrEqualDbFilterOptions extends AbstractDbFilterOptions {
   /**
    * Optional string; only createCondition converts it.
    */
   @com.quarelia.bean.restapi.ColumnSpec(label = "Value", filterable = true, requirement = @com.quarelia.bean.restapi.RestRequirementOptions(requirement = com.quarelia.bean.restapi.Requirement.OPTIONAL)) public String value;
   
   public LessThanOrEqualDbFilterOptions () {}
   
   @Override
   public com.quarelia.queryapi.Filter2 createCondition (final String name, final com.quarelia.queryapi.FieldType2 fieldType, final com.quarelia.util.FormatSettings formatSettings) throws DataException3 {
      // The operand comes from parseValue, using the caller's field type and format settings.
      // Exceptions from parsing are not caught here.
      return new com.quarelia.queryapi.Filter2 (name, com.quarelia.queryapi.FilterOperator.LESS_THAN_OR_EQUAL, parseValue (this.value, fieldType, formatSettings));
   }
   
   
   @Override
   public void fillDescription (final FilterCondition filterCondition) {
      filterCondition.userValue = this.value;
      // The symbol and the handler both come from the shared LessOrEqualOperator instance.
      filterCondition.operationNameInternal = LessOrEqualOperator.INSTANCE.getSymbol();
      filterCondition.operator = LessOrEqualOperator.INSTANCE.createHandler();
   }


   @com.quarelia.bean.MethodAnnotation
   @Override
   public boolean equalsNested (com.quarelia.bean.Bean genericBean, com.quarelia.bean.NullResultPolicy nullResultPolicy) {
      final LessThanOrEqualDbFilterOptions i = (LessThanOrEqualDbFilterOptions) genericBean;
      // Null-safe: same reference or both null is equal, exactly one null is unequal, and
      // otherwise String.equals decides. The policy argument plays no part.
      if ((this.value != i.value) && ((this.value == null) || (i.value == null) || (! this.value.equals (i.value)))) {
         return false;
      }
      return true;
   }


   @com.quarelia.bean.MethodAnnotation
   @Override
   public boolean equalsOther (com.quarelia.bean.Bean genericBean) {
      final LessThanOrEqualDbFilterOptions i = (LessThanOrEqualDbFilterOptions) genericBean;
      if ((this.value != i.value) && ((this.value == null) || (i.value == null) || (! this.value.equals (i.value)))) {
         return false;
      }
      return true;
   }


   @com.quarelia.bean.MethodAnnotation
   @Override
   public int hashCode () {
      int hash = 1;
      // Example: a null value gives 31.
      hash = hash * 31 + ((this.value == null) ? 0 : this.value.hashCode ());
      return hash;
   }


   public LessThanOrEqualDbFilterOptions (final LessThanOrEqualDbFilterOptions i, final com.quarelia.bean.ArgumentHolder holder) {
      super (i,null);
      this.value = i.value;
   }
   
   @com.quarelia.bean.MethodAnnotation
   protected void copyFieldsFrom (final LessThanOrEqualDbFilterOptions i) {
      super.copyBaseFrom (i);
      // copyBaseFrom runs first, so the inherited state is set before value is taken.
      this.value = i.value;
   }

   @com.quarelia.bean.MethodAnnotation
   @Override
   public com.quarelia.bean.Bean copy () { return new com.quarelia.datamodel.LessThanOrEqualDbFilterOptions (this, null); }
   
}
