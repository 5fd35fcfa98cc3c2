/*
 * Reports every field as excluded but no bean class. Field-object checks and the delegate stay
 * null through the final methods of NullResultPolicy.
 */
package com.quarelia.bean;

import java.lang.reflect.Field;

class IncludeAllPolicy extends NullResultPolicy {
    @SuppressWarnings({"UnusedParameters", "RedundantThrows"})
    @Override
    public boolean excludesField(Class accessingClass, Field fieldName, Object fieldObject, Object objectValue) {
        return true;
    }

    @Override
    public boolean excludesClass(Class<? extends Bean> beanClass) {
        return false;
    }
}
