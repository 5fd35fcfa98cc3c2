package com.quarelia.bean.restapi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target( { ElementType.ANNOTATION_TYPE } )
@Inherited
@Retention( RetentionPolicy.RUNTIME )
public @interface RestMethodOptions {
	String value() default "";

	boolean readOnly() default false;

	boolean skipNull() default false;

	Cardinality cardinality() default Cardinality.ONE;
	/** The width of the parameter in its row; empty for the width its cardinality gives. */
	ColumnWidth[] width() default {};

	String label() default "";

	String hint() default "";

	String example() default "";

	boolean hidden() default false;

	RestParamDepth depth() default RestParamDepth.TWO;
}
