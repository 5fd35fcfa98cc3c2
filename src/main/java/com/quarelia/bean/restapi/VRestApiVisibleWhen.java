package com.quarelia.bean.restapi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a bean element for the bean model and its REST and JSON views.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface VRestApiVisibleWhen {
    String name() default "";
    VRestApiIs matchMode() default VRestApiIs.IS_TRUE;
}
