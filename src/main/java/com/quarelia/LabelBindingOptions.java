/*
 * Holds one label binding: which join side to read from, plus an optional query measure and an
 * optional property name. Both equality methods compare the join side first, then the measure,
 * then the property, and stop at the first difference. The copy constructor and copyFieldsFrom
 * share the enum and the string but take the measure through its own copy(), so the measure is the
 * only field that is not assigned by plain reference.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.queryapi.QueryMeasure;

/**
 * Represents a label and options declaring how to source the values of that label
 */
@TypeInfo(group="CustomViewInternalApi",value="LabelBindingOptions")
public class LabelBindingOptions
   extends ReflectiveBean
{
   @FieldTagThree
   public JoinSide joinSide;

   public QueryMeasure measure;

   public String property;


   public LabelBindingOptions()
   {
      super();
      // New options default to LEFT_PRIMARY. Only measure and property start null.
      this.joinSide = JoinSide.LEFT_PRIMARY;
   }

   @Override
   public @MethodAnnotation boolean isEqualDeep(final Bean obj, NullResultPolicy filterForNested) {
      LabelBindingOptions other = (LabelBindingOptions) obj;
      // Enum constants are singletons, so a reference check is exact; a null joinSide matches only
      // another null.
      if ((this.joinSide != other.joinSide)) {
         return false;
      }
      if ((this.measure != other.measure)) {
         if ((this.measure == null)) {
            return false;
         }
         if ((other.measure == null)) {
            return false;
         }
         // The concrete classes must match, so two measures of different subtypes are unequal even
         // if their shared fields agree.
         if ((this.measure.getClass()!= other.measure.getClass())) {
            return false;
         }
         if (!(BeanUtils3.getFieldNested(this.measure, other.measure, filterForNested))) {
            return false;
         }
      }
      if ((this.property != other.property)) {
         if ((this.property == null)) {
            return false;
         }
         if ((other.property == null)) {
            return false;
         }
         // The string is compared with equals only after the identity and null checks have already
         // handled the cheap cases.
         if (!(this.property.equals(other.property))) {
            return false;
         }
      }
      return true;
   }

   @Override
   public @MethodAnnotation boolean isEqualTo(final Bean obj) {
      LabelBindingOptions other = (LabelBindingOptions) obj;
      if ((this.joinSide != other.joinSide)) {
         return false;
      }
      if ((this.measure != other.measure)) {
         if ((this.measure == null)) {
            return false;
         }
         if ((other.measure == null)) {
            return false;
         }
         if ((this.measure.getClass()!= other.measure.getClass())) {
            return false;
         }
         if (!(this.measure.isEqualTo(other.measure))) {
            return false;
         }
      }
      if ((this.property != other.property)) {
         if ((this.property == null)) {
            return false;
         }
         if ((other.property == null)) {
            return false;
         }
         if (!(this.property.equals(other.property))) {
            return false;
         }
      }
      return true;
   }

   @Override
   public @MethodAnnotation int hashCode() {
      int result = 1;
      int prime = 31;
      // The hash uses the ordinal, so reordering JoinSide's constants changes hashes. A null side
      // adds 0, the same as the first-declared constant.
      result = ((result*prime)+((this.joinSide == null)? 0 : this.joinSide.ordinal()));
      result = ((result*prime)+((this.measure == null)? 0 : this.measure.hashCode()));
      result = ((result*prime)+((this.property == null)? 0 : this.property.hashCode()));
      return result;
   }

   public LabelBindingOptions(LabelBindingOptions copyFrom, ArgumentHolder marker) {
      super();
      this.joinSide = copyFrom.joinSide;
      // The measure is copied through its virtual copy() and cast back, so each QueryMeasure
      // subtype makes its own copy.
      this.measure =((copyFrom.measure == null)? null :((QueryMeasure)(copyFrom.measure.copy())));
      this.property = copyFrom.property;
   }

   protected @MethodAnnotation void copyFieldsFrom(final LabelBindingOptions copyFrom) {
      this.joinSide = copyFrom.joinSide;
      this.measure =((copyFrom.measure == null)? null :((QueryMeasure)(copyFrom.measure.copy())));
      this.property = copyFrom.property;
   }

   @Override
   public @MethodAnnotation Bean copy() {
      return new LabelBindingOptions(this, null);
   }

}
