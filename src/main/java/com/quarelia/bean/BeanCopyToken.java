package com.quarelia.bean;

/**
 * Marks the copy constructor of a bean, {@code T(T copyFrom, BeanCopyToken marker)}, apart from its other
 * constructors; callers pass null.
 */
public final class BeanCopyToken {
    private BeanCopyToken() {
    }
}
