package com.quarelia.bean;

/**
 * Marks the copy constructor of a bean, {@code T(T copyFrom, CopyMarker marker)}, apart from its other
 * constructors; callers pass null. Copy constructors that name the marker {@link ArgumentHolder} pass it on
 * to those that name this type.
 */
public interface CopyMarker {
}
