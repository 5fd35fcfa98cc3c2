/*
 * A runtime-retained annotation that names a class and carries an optional reason.
 */
package com.quarelia;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Collaborator
{
    String reason() default "";
    Class<?> value();
}
