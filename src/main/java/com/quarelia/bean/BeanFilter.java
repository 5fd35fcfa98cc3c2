package com.quarelia.bean;

import java.lang.reflect.Field;

/**
 * A nested-bean filter that decides field by field, without a delegate.
 */
public abstract class BeanFilter extends NestedFilter {
    @Override
    public ObjectMatcher getDelegate() {
        return null;
    }

    @Override
    public Boolean excludesFieldObject(Class accessingClass, Field fieldName, Object fieldObject, Object objectValue) {
        return null;
    }
}
