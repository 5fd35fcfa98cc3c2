/*
 * Declares the questions an exclusion policy answers about classes and fields, along with shared
 * default instances and a factory that wraps an ObjectMatcher.
 */
package com.quarelia.bean;

import java.lang.reflect.Field;

public abstract class ExclusionBase {
    public static final BeanFilter defaultFilter = new IncludeAllPolicy();

    ExclusionBase() {
    }

    public abstract boolean excludesField(Class cls, Field field, Object object, Object object2);

    @Deprecated
    public abstract Boolean excludesFieldObject(Class cls, Field field, Object object, Object object2);

    public abstract ObjectMatcher getDelegate();

    public abstract boolean excludesClass(Class<? extends Bean> cls);

    /**
     * Wraps the matcher in a DelegatingFactory, whose getDelegate returns that same matcher.
     */
    @Deprecated
    public static ExclusionBase of(ObjectMatcher objectMatcher) {
        return new DelegatingFactory(objectMatcher);
    }

    public static final DeprecatedFieldPolicy defaultAdapter = new DefaultFactory();
}
