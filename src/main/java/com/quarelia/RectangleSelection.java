/*
 * Holds the two opposite corners of a rectangular selection, (x1, y1) and (x2, y2). Each
 * coordinate is an untyped Object that the REST annotations limit to Number or Date. Equality
 * checks x1, y1, x2 and y2 in that order. Identical references or two nulls pass, a one-sided null
 * fails, and values of different runtime classes fail before any value comparison runs. Copies
 * pass each non-null coordinate through ListCopier.copyValue with Object as the target type.
 */
package com.quarelia;

import java.util.Date;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;

/**
 * Corners of a rectangular selection; each coordinate is a number or a date
 */
@TypeInfo(group="CustomViewInternalApi",value="RectangleSelection")
public class RectangleSelection
   extends ReflectiveBean
{
   /**
    * The RestFieldOptions list restricts what the REST layer accepts; the field itself is typed as
    * Object.
    */
   @FieldTagThree @RestFieldOptions({Number.class, Date.class})
   public Object x1;

   @FieldTagThree @RestFieldOptions({Number.class, Date.class})
   public Object y1;

   @FieldTagThree @RestFieldOptions({Number.class, Date.class})
   public Object x2;

   @FieldTagThree @RestFieldOptions({Number.class, Date.class})
   public Object y2;


   public RectangleSelection()
   {
      // No defaults are set, so every corner coordinate starts null.
      super();
   }

   @SuppressWarnings("unchecked")
   @Override
   public @MethodAnnotation boolean isEqualDeep(final Bean obj, NullResultPolicy filterForNested) {
      RectangleSelection other = (RectangleSelection) obj;
      if ((this.x1 != other.x1)) {
         if ((this.x1 == null)) {
            return false;
         }
         if ((other.x1 == null)) {
            return false;
         }
         // The runtime classes must match, so Integer 5 and Long 5 are unequal, and a Number never
         // equals a Date.
         if ((this.x1.getClass()!= other.x1.getClass())) {
            return false;
         }
         // Once the classes match, the values are compared through the nested helper with the
         // caller's policy.
         if (!(BeanUtils3.getFieldNested(this.x1, other.x1, filterForNested))) {
            return false;
         }
      }
      if ((this.y1 != other.y1)) {
         if ((this.y1 == null)) {
            return false;
         }
         if ((other.y1 == null)) {
            return false;
         }
         if ((this.y1.getClass()!= other.y1.getClass())) {
            return false;
         }
         if (!(BeanUtils3.getFieldNested(this.y1, other.y1, filterForNested))) {
            return false;
         }
      }
      if ((this.x2 != other.x2)) {
         if ((this.x2 == null)) {
            return false;
         }
         if ((other.x2 == null)) {
            return false;
         }
         if ((this.x2.getClass()!= other.x2.getClass())) {
            return false;
         }
         if (!(BeanUtils3.getFieldNested(this.x2, other.x2, filterForNested))) {
            return false;
         }
      }
      if ((this.y2 != other.y2)) {
         if ((this.y2 == null)) {
            return false;
         }
         if ((other.y2 == null)) {
            return false;
         }
         if ((this.y2.getClass()!= other.y2.getClass())) {
            return false;
         }
         if (!(BeanUtils3.getFieldNested(this.y2, other.y2, filterForNested))) {
            return false;
         }
      }
      return true;
   }

   @Override
   public @MethodAnnotation boolean isEqualTo(final Bean obj) {
      RectangleSelection other = (RectangleSelection) obj;
      if ((this.x1 != other.x1)) {
         if ((this.x1 == null)) {
            return false;
         }
         if ((other.x1 == null)) {
            return false;
         }
         if ((this.x1.getClass()!= other.x1.getClass())) {
            return false;
         }
         // The plain variant compares through getFieldValue, which takes no policy.
         if (!(BeanUtils3.getFieldValue(this.x1, other.x1))) {
            return false;
         }
      }
      if ((this.y1 != other.y1)) {
         if ((this.y1 == null)) {
            return false;
         }
         if ((other.y1 == null)) {
            return false;
         }
         if ((this.y1.getClass()!= other.y1.getClass())) {
            return false;
         }
         if (!(BeanUtils3.getFieldValue(this.y1, other.y1))) {
            return false;
         }
      }
      if ((this.x2 != other.x2)) {
         if ((this.x2 == null)) {
            return false;
         }
         if ((other.x2 == null)) {
            return false;
         }
         if ((this.x2.getClass()!= other.x2.getClass())) {
            return false;
         }
         if (!(BeanUtils3.getFieldValue(this.x2, other.x2))) {
            return false;
         }
      }
      if ((this.y2 != other.y2)) {
         if ((this.y2 == null)) {
            return false;
         }
         if ((other.y2 == null)) {
            return false;
         }
         if ((this.y2.getClass()!= other.y2.getClass())) {
            return false;
         }
         if (!(BeanUtils3.getFieldValue(this.y2, other.y2))) {
            return false;
         }
      }
      return true;
   }

   @Override
   public @MethodAnnotation int hashCode() {
      int result = 1;
      int prime = 31;
      // The hash is each value's own hashCode; with only x1 set to Integer 5, the result is
      // ((1*31+5)*31+0)*31+0)*31+0 = 36*29791 = 1072476.
      result = ((result*prime)+((this.x1 == null)? 0 : this.x1 .hashCode()));
      result = ((result*prime)+((this.y1 == null)? 0 : this.y1 .hashCode()));
      result = ((result*prime)+((this.x2 == null)? 0 : this.x2 .hashCode()));
      result = ((result*prime)+((this.y2 == null)? 0 : this.y2 .hashCode()));
      return result;
   }

   public RectangleSelection(RectangleSelection copyFrom, ArgumentHolder marker) {
      // This calls the no-argument super constructor, not a copy constructor, so no superclass
      // fields are copied from the source.
      super();
      // copyValue is given Object.class as the target type because the field's static type is
      // Object; the actual Number or Date is what it receives.
      this.x1 = ((copyFrom.x1 == null)? null : ListCopier.copyValue(Object.class, copyFrom.x1));
      this.y1 = ((copyFrom.y1 == null)? null : ListCopier.copyValue(Object.class, copyFrom.y1));
      this.x2 = ((copyFrom.x2 == null)? null : ListCopier.copyValue(Object.class, copyFrom.x2));
      this.y2 = ((copyFrom.y2 == null)? null : ListCopier.copyValue(Object.class, copyFrom.y2));
   }

   protected @MethodAnnotation void copyFieldsFrom(final RectangleSelection copyFrom) {
      // This repeats the copy constructor's per-corner logic but does not call any superclass
      // copying.
      this.x1 = ((copyFrom.x1 == null)? null : ListCopier.copyValue(Object.class, copyFrom.x1));
      this.y1 = ((copyFrom.y1 == null)? null : ListCopier.copyValue(Object.class, copyFrom.y1));
      this.x2 = ((copyFrom.x2 == null)? null : ListCopier.copyValue(Object.class, copyFrom.x2));
      this.y2 = ((copyFrom.y2 == null)? null : ListCopier.copyValue(Object.class, copyFrom.y2));
   }

   @Override
   public @MethodAnnotation Bean copy() {
      // The marker is passed as null, as every copy in these beans does.
      return new RectangleSelection(this, null);
   }

}
