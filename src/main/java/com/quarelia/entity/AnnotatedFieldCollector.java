/*
 * Records the property path of every visited field annotated with FieldMarker in the shared set,
 * then copies that field's source value onto the target bean when the field is settable; hasTarget
 * rejects visits that have no target.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.bean.PropertyPath;
import com.quarelia.pub.FieldMarker;

import java.lang.reflect.Field;
import java.util.Set;

class AnnotatedFieldCollector extends com.quarelia.bean.ObjectWalker<PropertyPath> {
    final Set collected;

    AnnotatedFieldCollector(Set collected) {
        this.collected = collected;
    }

    @Override
    public boolean hasTarget(Bean ref, Bean target, PropertyPath param) {
        return target != null;
    }

    @Override
    public boolean visitField(Bean ref, Bean target, Field field, Object from, Object to, final PropertyPath pp) {
        boolean marked = field.isAnnotationPresent(FieldMarker.class);
        if (marked) {
            collected.add(pp.path);
        }

        if (!target.isSettable(field)) {
            return false;
        }

        if (marked) {
            target.set(field, from);
            return false;
        }

        // A settable field without the marker reports true only when its destination value is
        // non-null.
        return to != null;
    }
}
