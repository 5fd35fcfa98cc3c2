/*
 * Declares the runtime-retained annotation that describes one REST form field: its title, key,
 * widget type and choice settings, with nested annotations for dependency, validation and
 * visibility; type is the only member without a default.
 */
package com.quarelia.bean.restapi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a bean element for the bean model and its REST and JSON views.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface VRestApiField {
    String title() default "";
    String key() default "";
    String dependsOnField() default "";
    String choicesKey() default "";
    boolean allowCustom() default false;
    String helpText() default "";
    boolean required() default false;
    String fileSystem() default "";
    VRestApiType type();
    SelectionMode selectionMode() default SelectionMode.SINGLE;
    /**
     * Each nested annotation defaults to an instance whose members all keep their own defaults.
     */
    VRestApiDepdendsOn dependsOn() default @VRestApiDepdendsOn;
    VRestApiFieldValidation validation() default @VRestApiFieldValidation;
    VRestApiVisibleWhen visibleWhen() default @VRestApiVisibleWhen;
}
