/*
 * Type-level container annotation that holds an array of RestApiSpec entries. The array element
 * has no default, so every use must supply it.
 */
package com.quarelia.bean.restapi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiDescriptors {
    RestApiSpec[] value();
}
