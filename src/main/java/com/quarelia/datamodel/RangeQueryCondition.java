/*
 * A leaf query condition bounded by optional minimum and maximum strings, whose executor from
 * conditionType is RangeRule.INSTANCE. Both bounds stay as text in this class. The equality
 * methods compare min and then max, and hashCode folds both in that order. The copy paths take
 * both references after the superclass has copied its own state.
 */
package com.quarelia.datamodel;

@com.quarelia.bean.TypeInfo(group = "DataManagerApi", value = "RangeQueryCondition", description = "Range")
public class RangeQueryCondition extends LeafQueryCondition {

   /**
    * May be null; the equality and hash methods treat null as a value of its own, and the same
    * holds for max.
    */
   @com.quarelia.bean.restapi.ColumnSpec(label = "Minimum", filterable = true, hint = "Minimum", example = "Minimum", requirement = @com.quarelia.bean.restapi.RestRequirementOptions(requirement = com.quarelia.bean.restapi.Requirement.OPTIONAL)) public String min;
   @com.quarelia.bean.restapi.ColumnSpec(label = "Maximum", filterable = true, hint = "Maximum", example = "Maximum", requirement = @com.quarelia.bean.restapi.RestRequirementOptions(requirement = com.quarelia.bean.restapi.Requirement.OPTIONAL)) public String max;
   
   public RangeQueryCondition () {}
   
   /**
    * Stores both bounds exactly as given, and either may be null.
    */
   public RangeQueryCondition (final String min, final String max) {
      this.min = min;
      this.max = max;
   }
   

   @Override
   QueryExecutor conditionType () { return RangeRule.INSTANCE; }
   
   
   @com.quarelia.bean.MethodAnnotation
   @Override
   public boolean equalsNested (com.quarelia.bean.Bean genericBean, com.quarelia.bean.NullResultPolicy nullResultPolicy) {
      final RangeQueryCondition i = (RangeQueryCondition) genericBean;
      // Checks min before max and returns false at the first mismatch. Each check is null-safe,
      // and nullResultPolicy is unused.
      if ((this.min != i.min) && ((this.min == null) || (i.min == null) || (! this.min.equals (i.min)))) {
         return false;
      }
      if ((this.max != i.max) && ((this.max == null) || (i.max == null) || (! this.max.equals (i.max)))) {
         return false;
      }
      return true;
   }


   @com.quarelia.bean.MethodAnnotation
   @Override
   public boolean equalsOther (com.quarelia.bean.Bean genericBean) {
      final RangeQueryCondition i = (RangeQueryCondition) genericBean;
      if ((this.min != i.min) && ((this.min == null) || (i.min == null) || (! this.min.equals (i.min)))) {
         return false;
      }
      if ((this.max != i.max) && ((this.max == null) || (i.max == null) || (! this.max.equals (i.max)))) {
         return false;
      }
      return true;
   }


   @com.quarelia.bean.MethodAnnotation
   @Override
   public int hashCode () {
      int hash = 1;
      hash = hash * 31 + ((this.min == null) ? 0 : this.min.hashCode ());
      // The order matters. Min "1" with max null gives (31 + 49) * 31 = 2480, while min null with
      // max "1" gives 961 + 49 = 1010.
      hash = hash * 31 + ((this.max == null) ? 0 : this.max.hashCode ());
      return hash;
   }


   public RangeQueryCondition (final RangeQueryCondition i, final com.quarelia.bean.ArgumentHolder holder) {
      super (i,null);
      this.min = i.min;
      this.max = i.max;
   }
   
   @com.quarelia.bean.MethodAnnotation
   protected void copyFieldsFrom (final RangeQueryCondition i) {
      super.copyFieldsFrom (i);
      this.min = i.min;
      this.max = i.max;
   }

   @com.quarelia.bean.MethodAnnotation
   @Override
   public com.quarelia.bean.Bean copy () { return new com.quarelia.datamodel.RangeQueryCondition (this, null); }
   
}
