/*
 * Stores the user's value for an ends-with database filter and describes it through
 * EndsWithOperator, but refuses to build an executable condition. createCondition unconditionally
 * throws DataException3 with a message that is built once in the static initializer.
 * fillDescription, the equality methods, hashCode and the copy paths each work only on the single
 * value string.
 */
package com.quarelia.datamodel;

import com.quarelia.EndsWithOperator;
import com.quarelia.OperatorHandler;
import com.quarelia.FilterCondition;

@com.quarelia.bean.TypeInfo(group = "DataManagerApi", value = "EndsWithDbFilterOptions", description = "Ends with")
public class EndsWithDbFilterOptions extends AbstractDbFilterOptions {
   @com.quarelia.bean.restapi.ColumnSpec(label = "Value", filterable = true, requirement = @com.quarelia.bean.restapi.RestRequirementOptions(requirement = com.quarelia.bean.restapi.Requirement.OPTIONAL)) public String value;
   
   /**
    * Set exactly once during class initialization and read only by createCondition.
    */
   private static final String errorMessage;

   static {
      // the message is stored scrambled: each character is XOR-ed with a key that repeats every seven characters
      char[] chars = "".toCharArray ();
      int length = chars.length;
      int index = 0;
      if (chars.length > 0) do {
         int key;
         switch (index % 7) {
            case 0: key = 55; break;
            case 1: key = 56; break;
            case 2: key = 29; break;
            case 3: key = 30; break;
            case 4: key = 55; break;
            case 5: key = 35; break;
            default: key = 101; break;
         }
         chars[index] = (char) (chars[index] ^ (95 ^ key));
         index++;
      } while (index < length);
      // Interning makes this the canonical String instance for its contents.
      errorMessage = new String (chars).intern ();
   }
   
   public EndsWithDbFilterOptions () {}


   @Override
   public com.quarelia.queryapi.Filter2 createCondition (final String name, final com.quarelia.queryapi.FieldType2 fieldType, final com.quarelia.util.FormatSettings formatSettings) throws DataException3 {
      // No Filter2 is ever returned, whatever name, fieldType or formatSettings are, so callers
      // must expect this exception.
      throw DataException3.fail (EndsWithDbFilterOptions.errorMessage);
   }
   
   
   @Override
   public void fillDescription (final FilterCondition filterCondition) {
      // Records the raw, unparsed string, so the description shows the user's text even though no
      // executable condition can be built.
      filterCondition.userValue = this.value;
      filterCondition.operationNameInternal = EndsWithOperator.INSTANCE.getSymbol();
      // The symbol and the handler both come from the shared EndsWithOperator instance.
      filterCondition.operator = EndsWithOperator.INSTANCE.createHandler();
   }


   @com.quarelia.bean.MethodAnnotation
   @Override
   public boolean equalsNested (com.quarelia.bean.Bean genericBean, com.quarelia.bean.NullResultPolicy nullResultPolicy) {
      final EndsWithDbFilterOptions i = (EndsWithDbFilterOptions) genericBean;
      // Null-safe comparison: same reference or both null is equal, exactly one null is unequal,
      // and otherwise String.equals decides. nullResultPolicy is not used.
      if ((this.value != i.value) && ((this.value == null) || (i.value == null) || (! this.value.equals (i.value)))) {
         return false;
      }
      return true;
   }


   @com.quarelia.bean.MethodAnnotation
   @Override
   public boolean equalsOther (com.quarelia.bean.Bean genericBean) {
      final EndsWithDbFilterOptions i = (EndsWithDbFilterOptions) genericBean;
      if ((this.value != i.value) && ((this.value == null) || (i.value == null) || (! this.value.equals (i.value)))) {
         return false;
      }
      return true;
   }


   @com.quarelia.bean.MethodAnnotation
   @Override
   public int hashCode () {
      int hash = 1;
      // A null value hashes to 31; any other value gives 31 plus the string's hash.
      hash = hash * 31 + ((this.value == null) ? 0 : this.value.hashCode ());
      return hash;
   }


   public EndsWithDbFilterOptions (final EndsWithDbFilterOptions i, final com.quarelia.bean.ArgumentHolder holder) {
      super (i,null);
      this.value = i.value;
   }
   
   @com.quarelia.bean.MethodAnnotation
   protected void copyFieldsFrom (final EndsWithDbFilterOptions i) {
      super.copyBaseFrom (i);
      this.value = i.value;
   }

   @com.quarelia.bean.MethodAnnotation
   @Override
   public com.quarelia.bean.Bean copy () { return new com.quarelia.datamodel.EndsWithDbFilterOptions (this, null); }
   
}
