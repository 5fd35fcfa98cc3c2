/*
 * Field filter that accepts only fields without the FieldMarker annotation, checked through
 * reflection.
 */
package com.quarelia;

import com.quarelia.bean.FieldFilter;
import com.quarelia.pub.FieldMarker;
import java.lang.reflect.Field;

class UnannotatedFieldFilter extends FieldFilter {

    @Override
    public boolean accepts(Field field) {
        return !field.isAnnotationPresent(FieldMarker.class);
    }
}
