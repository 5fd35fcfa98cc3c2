/*
 * Wraps one optional field name and defines matching, hashing and copying entirely by that one
 * string; none of these members calls the superclass versions. Two instances match when both names
 * are null or the names are equal, and the hash follows the same rule. Copies share the name
 * String, which is immutable, so they are independent.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;

@BeanOptions(exposure = Visibility.EXCLUDE)
@TypeInfo(group = "CustomViewApi", value = "NamedFieldReference")
public class NamedFieldBean extends ReflectiveBean {

   /**
    * The referenced field name. Can be null.
    */
   @FieldTagThree
   public String namedField;

   public NamedFieldBean() {
   }

   @Override
   @MethodAnnotation
   public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
      NamedFieldBean other = (NamedFieldBean) obj;
      // Null-safe comparison: identical references or both null match, exactly one null fails, and
      // otherwise String.equals decides; the same test appears in matches below.
      if (((this.namedField != other.namedField) && ((this.namedField == null) || (other.namedField == null) || (!this.namedField.equals(other.namedField))))) {
         return false;
      }
      return true;
   }

   @Override
   @MethodAnnotation
   public boolean matches(Bean obj) {
      NamedFieldBean other = (NamedFieldBean) obj;
      if (((this.namedField != other.namedField) && ((this.namedField == null) || (other.namedField == null) || (!this.namedField.equals(other.namedField))))) {
         return false;
      }
      return true;
   }

   @Override
   @MethodAnnotation
   public int hashCode() {
      int result = 1;
      // Starting from 1, a null name gives 31 * 1 + 0 = 31, and otherwise the result is 31 plus
      // the String hash.
      result = ((31 * result) + ((this.namedField == null) ? 0 : this.namedField.hashCode()));
      return result;
   }

   /**
    * The marker argument is not read; copy() passes null for it.
    */
   public NamedFieldBean(NamedFieldBean copyFrom, ArgumentHolder marker) {
      super();
      this.namedField = copyFrom.namedField;
   }

   @MethodAnnotation
   protected void copyValuesFrom(NamedFieldBean copyFrom) {
      this.namedField = copyFrom.namedField;
   }

   @Override
   @MethodAnnotation
   public Bean copy() {
      return new NamedFieldBean(this, null);
   }

}
