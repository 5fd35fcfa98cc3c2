package com.quarelia;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the concrete class that stands for the abstract value type of a bean where a value names no class of its
 * own (PasteConfigurationRequest: PasteBlockContext for its paste context).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DefaultImplementation {

	/** The concrete class. */
	Class<?> value();
}
