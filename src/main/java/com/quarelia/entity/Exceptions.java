package com.quarelia.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The permissions, any of which lets a user reach the annotated resource class (beside or instead of the one of
 * {@link RequiresPermission}); {@link TypeAnnotationInfo} reads them.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Exceptions {
	Permission2[] value();
}
