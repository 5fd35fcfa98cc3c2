/*
 * Collects, into a map owned by the caller, each FieldMarker-annotated field that passes the
 * filter and whose value on the visited bean is null, keyed by its property path. Fields the
 * filter rejects return false at once; every accepted field returns true whether or not it was
 * recorded.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanVisitor;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.PropertyPath;
import com.quarelia.pub.FieldMarker;

import java.lang.reflect.Field;
import java.util.Map;

class AnnotatedFieldCollector2 extends BeanVisitor<PropertyPath> {
    final FieldFilter fieldFilter;
    /**
     * Written to during visiting; a later field with the same path replaces the earlier entry.
     */
    final Map fieldMap;

    AnnotatedFieldCollector2(FieldFilter fieldFilter, Map fieldMap) {
        this.fieldFilter = fieldFilter;
        this.fieldMap = fieldMap;
    }

    @Override
    public boolean visitField(Bean bean, Field f, Object fv, PropertyPath pp) {
        if (!this.fieldFilter.accepts(f)) {
            return false;
        } else {
            if (f.isAnnotationPresent(FieldMarker.class)) {
                Object value = bean.getValue(f);
                if (value == null) {
                    this.fieldFilter.accepts(f);
                    this.fieldMap.put(pp.path, f);
                }
            }

            return true;
        }
    }
}
