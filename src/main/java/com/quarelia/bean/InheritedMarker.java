/*
 * Declares a runtime-retained marker for types; @Inherited makes subclasses report it through
 * Class.getAnnotation too.
 */
package com.quarelia.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface InheritedMarker
{
    //marker annotation
}
