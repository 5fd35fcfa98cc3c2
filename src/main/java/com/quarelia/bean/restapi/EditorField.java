package com.quarelia.bean.restapi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a bean element for the bean model and its REST and JSON views.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface EditorField {
    String name() default "";
    boolean multiple() default false;
    String hint() default "";
    String label() default "";
    String description() default "";
    boolean visible() default true;
}
