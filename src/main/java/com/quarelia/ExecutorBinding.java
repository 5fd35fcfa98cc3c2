package com.quarelia;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the executor that runs the background work of a component (CacheFileStore's entries run on
 * {@link CacheTaskExecutor}).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ExecutorBinding {

	/** The class of the executor. */
	Class<?> value();
}
