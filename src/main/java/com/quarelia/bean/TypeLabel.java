/*
 * Runtime-kept annotation for types that attaches a text label, read through its single value
 * element.
 */
package com.quarelia.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Text label for bean class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({
	ElementType.TYPE,
})
public @interface TypeLabel {
	String value();
}
