/*
 * Carries the answer to a project-open limit check: whether the limit has been reached and the
 * maximum allowed. Both equality methods compare the two primitive fields, hashCode folds them,
 * and the copy paths copy them by value.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(
   value = "GetMaxProjectOpenLimitResponse",
   group = "WelcomeApp"
)
public class GetMaxProjectOpenLimitResponse extends ReflectiveBean {
   @FieldTagThree
   public boolean limitReached;
   @FieldTagThree
   public int maxLimit;

   public GetMaxProjectOpenLimitResponse() {
   }

   @Override
   @MethodAnnotation
   public boolean isEqualToNested(Bean object, NullResultPolicy policy) {
      GetMaxProjectOpenLimitResponse that = (GetMaxProjectOpenLimitResponse) object;
      if (this.limitReached != that.limitReached) {
         return false;
      } else if (this.maxLimit != that.maxLimit) {
         return false;
      } else {
         return true;
      }
   }

   @Override
   @MethodAnnotation
   public boolean isEqualTo(Bean object) {
      GetMaxProjectOpenLimitResponse that = (GetMaxProjectOpenLimitResponse) object;
      if (this.limitReached != that.limitReached) {
         return false;
      } else if (this.maxLimit != that.maxLimit) {
         return false;
      } else {
         return true;
      }
   }

   @Override
   @MethodAnnotation
   public int hashCode() {
      int hash = 1;
      // Worked example: limitReached true and maxLimit 5 give 1*31+1231 = 1262, then 1262*31+5 =
      // 39127, since the hash of an int field is its own value.
      int limitReached_hashCode = this.limitReached ? 1231 : 1237;
      hash = hash * 31 + limitReached_hashCode;
      int maxLimit_hashCode = this.maxLimit;
      hash = hash * 31 + maxLimit_hashCode;
      return hash;
   }

   /**
    * argHolder is not read; both fields are primitives, so plain assignment makes an independent
    * copy.
    */
   public GetMaxProjectOpenLimitResponse(GetMaxProjectOpenLimitResponse origin, ArgumentHolder argHolder) {
      this.limitReached = origin.limitReached;
      this.maxLimit = origin.maxLimit;
   }

   @MethodAnnotation
   protected void copyFieldsFrom(GetMaxProjectOpenLimitResponse origin) {
      this.limitReached = origin.limitReached;
      this.maxLimit = origin.maxLimit;
   }

   @Override
   @MethodAnnotation
   public Bean copy() {
      return new GetMaxProjectOpenLimitResponse(this, null);
   }
}
