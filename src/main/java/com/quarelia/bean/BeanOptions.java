package com.quarelia.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value=RetentionPolicy.RUNTIME)
@Target(value={ElementType.TYPE, ElementType.FIELD})
public @interface BeanOptions {
    public Visibility serialization() default Visibility.INHERIT_OR_DEFAULT;

    public Visibility deserialization() default Visibility.INHERIT_OR_DEFAULT;

    public Visibility naming() default Visibility.INHERIT_OR_DEFAULT;

    public Visibility exposure() default Visibility.INHERIT_OR_DEFAULT;
}
