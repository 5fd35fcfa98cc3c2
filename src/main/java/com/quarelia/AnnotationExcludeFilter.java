/*
 * Field filter that accepts a reflected field only when it carries no FieldMarker annotation.
 */
package com.quarelia;

import java.lang.reflect.Field;

import com.quarelia.bean.FieldFilter;
import com.quarelia.pub.FieldMarker;

class AnnotationExcludeFilter extends FieldFilter {
   @Override
   public boolean accepts(Field field) {
      return !field.isAnnotationPresent(FieldMarker.class);
   }
}
