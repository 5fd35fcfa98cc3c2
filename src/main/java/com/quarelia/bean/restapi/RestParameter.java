package com.quarelia.bean.restapi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.ANNOTATION_TYPE)
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface RestParameter {

    public String path() default "";

    /**
     * The name of the field.
     */
    public String name();

    /**
     * How to match the Bean field value from the parameter string
     */
    public ConditionOperator matchMode() default ConditionOperator.EQUALS;

    /**
     * The value type of the Bean field, which defaults to TEXT.
     */
    public ValueType valueType() default ValueType.TEXT;

    /**
     * A suffix appended to the parameter name.
     */
    public String suffix() default "";

    /**
     * A weighting.
     */
    public double weight() default 0.0;

    /** Allowed values. */
    public String[] values() default {};

}
