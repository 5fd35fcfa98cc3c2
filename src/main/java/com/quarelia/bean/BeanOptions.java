/*
 * Defines a runtime annotation, placed on classes or fields, whose members each choose a
 * Visibility for one aspect of how a bean is written, read, named or shown. Every member defaults
 * to INHERIT_OR_DEFAULT, so an annotation that sets only one member leaves all the others
 * deferring to whatever inherited or default setting the code reading it applies.
 */
package com.quarelia.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention is what lets reflection find these options on a loaded class or field; with a
 * shorter retention the values would be gone at run time.
 */
@Retention(value=RetentionPolicy.RUNTIME)
@Target(value={ElementType.TYPE, ElementType.FIELD})
public @interface BeanOptions {
    public Visibility serialization() default Visibility.INHERIT_OR_DEFAULT;

    public Visibility deserialization() default Visibility.INHERIT_OR_DEFAULT;

    public Visibility naming() default Visibility.INHERIT_OR_DEFAULT;

    public Visibility exposure() default Visibility.INHERIT_OR_DEFAULT;

    public Visibility displayName() default Visibility.INHERIT_OR_DEFAULT;

    public Visibility nullValues() default Visibility.INHERIT_OR_DEFAULT;

    public Visibility emptyValues() default Visibility.INHERIT_OR_DEFAULT;

    public Visibility nested() default Visibility.INHERIT_OR_DEFAULT;

    public Visibility namingRead() default Visibility.INHERIT_OR_DEFAULT;

    public Visibility namingWrite() default Visibility.INHERIT_OR_DEFAULT;

    public Visibility inherited() default Visibility.INHERIT_OR_DEFAULT;

    public Visibility visibility() default Visibility.INHERIT_OR_DEFAULT;

    public Visibility defaults() default Visibility.INHERIT_OR_DEFAULT;

    public Visibility defaultValues() default Visibility.INHERIT_OR_DEFAULT;

    public Visibility fields() default Visibility.INHERIT_OR_DEFAULT;

    public Visibility properties() default Visibility.INHERIT_OR_DEFAULT;

    public Visibility documentation() default Visibility.INHERIT_OR_DEFAULT;
    /** Named so by the bean classes that set it (AssistantTurnResult, AssistantTurnText). */
    public Visibility Compat() default Visibility.INHERIT_OR_DEFAULT;
    /** Named so by the bean classes that set it (AssistantTurnResult, AssistantTurnText). */
    public Visibility ServerController() default Visibility.INHERIT_OR_DEFAULT;
}
