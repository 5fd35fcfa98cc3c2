/*
 * Exclusion policy that excludes every field and every class: excludesField and the final
 * excludesClass always return true. excludesFieldObject and getDelegate return null.
 */
package com.quarelia.bean;

import java.lang.reflect.Field;

@Deprecated
public abstract class DeprecatedFieldPolicy extends ExclusionBase {
    @Override
    public Boolean excludesFieldObject(Class accessingClass, Field fieldName, Object fieldObject, Object objectValue) {
        return null;
    }

    @Override
    public boolean excludesField(Class accessingClass, Field fieldName, Object fieldObject, Object objectValue) {
        return true;
    }

    @Override
    public ObjectMatcher getDelegate() {
        return null;
    }

    @Override
    public final boolean excludesClass(Class<? extends Bean> accessingClass) {
        return true;
    }
}
