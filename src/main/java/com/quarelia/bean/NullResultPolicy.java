/*
 * Base filter whose getDelegate and excludesFieldObject are final and return null, so subclasses
 * cannot change these two answers.
 */
package com.quarelia.bean;

import java.lang.reflect.Field;

public abstract class NullResultPolicy extends BeanFilter {
    @Override
    public final ObjectMatcher getDelegate() {
        return null;
    }

    @SuppressWarnings("unused")
    @Override
    public final Boolean excludesFieldObject(Class accessingClass, Field fieldName, Object fieldObject, Object objectValue) {
        return null;
    }
}
