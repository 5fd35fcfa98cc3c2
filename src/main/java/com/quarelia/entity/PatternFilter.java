/*
 * A package-private bean that holds a text pattern along with flags and limits; its BeanOptions
 * exclude it from serialization. getNonBlankValue turns the pattern into a usable filter value and
 * maps null, empty and the "*" wildcard to null.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanClass;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanType;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;

@BeanType
@BeanClass
@BeanOptions(serialization = Visibility.EXCLUDE)
class PatternFilter extends Bean<PatternFilter> {
   boolean active;
   String pattern;
   boolean enabled;
   int maxCount;
   boolean caseSensitive;
   int limit;

   PatternFilter() {
   }

   // Returns the pattern unless it is empty or the "*" wildcard.
   String getNonBlankValue() {
      // For example "*.txt" is returned as it is, while null, "" and "*" all yield null, so
      // callers check a single null for the no-filter case.
      if (this.pattern != null && this.pattern.length() != 0 && !this.pattern.equals("*")) {
         return this.pattern;
      } else {
         return null;
      }
   }

   @Override
   @MethodAnnotation
   public boolean isEqualToNested(Bean object, NullResultPolicy policy) {
      PatternFilter that = (PatternFilter) object;
      return true;
   }

   @Override
   @MethodAnnotation
   public boolean isEqualTo(Bean object) {
      PatternFilter that = (PatternFilter) object;
      return true;
   }

   @Override
   @MethodAnnotation
   public int hashCode() {
      return 1;
   }

   public PatternFilter(PatternFilter origin, ArgumentHolder argHolder) {
   }

   @MethodAnnotation
   protected void copyFieldsFrom(PatternFilter origin) {
   }

   @Override
   @MethodAnnotation
   public Bean copy() {
      return new PatternFilter(this, null);
   }
}
