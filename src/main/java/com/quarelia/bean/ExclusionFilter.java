/*
 * Adapts a FieldFilter into a BeanFilter.
 */
package com.quarelia.bean;

import java.lang.reflect.Field;

public final class ExclusionFilter
extends BeanFilter {
    private final FieldFilter exclusions;

    ExclusionFilter(FieldFilter exclusions) {
        this.exclusions = exclusions;
    }

    /**
     * A field the FieldFilter accepts is excluded; the class and both objects are ignored, so the
     * answer depends on the field alone.
     */
    @Override
    public final boolean excludesField(Class cls, Field field, Object object, Object object2) {
        return this.exclusions.accepts(field);
    }

    @Override
    public final boolean excludesClass(Class<? extends Bean> cls) {
        return this.exclusions.affectsClass(cls);
    }
}
