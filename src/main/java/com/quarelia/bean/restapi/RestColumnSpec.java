/*
 * Declares a runtime-kept annotation that describes a bean field as a column: its label, key,
 * type, widget and list layout, nested option descriptors and visibility parameters, each with a
 * default so it can be used bare.
 */
package com.quarelia.bean.restapi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a bean element for the bean model and its REST and JSON views.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface RestColumnSpec {
    String label() default "";
    boolean required() default false;
    boolean multiSelect() default false;
    String key() default "";
    boolean advanced() default false;
    String defaultValue() default "";
    boolean expandable() default false;
    boolean hasRemoteFile() default false;
    FieldType2 type() default FieldType2.TEXT;
    /**
     * Array elements default to empty arrays, since an annotation element can never hold null.
     */
    RestApiDescriptor[] options() default {};
    RestParameter[] visibleWhen() default {};
    WidgetType widget() default WidgetType.DROPDOWN;
    ListLayout layout() default ListLayout.LIST;
}
