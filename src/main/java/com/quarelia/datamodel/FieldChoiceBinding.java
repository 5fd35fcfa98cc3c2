package com.quarelia.datamodel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The names under which a field choice of an options bean is stored in XML: {@link #value()} holds the
 * chosen field name(s) (the field's own name where empty), {@link #alias()} the flag that stands for all
 * fields, and {@link #enabled()} marks a choice stored as a single field name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldChoiceBinding {

	String value() default "";

	String alias() default "";

	boolean enabled() default false;
}
