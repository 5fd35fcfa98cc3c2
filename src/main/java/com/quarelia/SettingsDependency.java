package com.quarelia;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names the settings class that the annotated class reads, and whether it must be present.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface SettingsDependency {
	Class<?> value();

	boolean strict() default true;
}
