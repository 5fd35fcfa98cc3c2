package com.quarelia;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names the profile check that decides whether the annotated scheduler feature may be used.
 */
@Retention(RetentionPolicy.CLASS)
public @interface SchedulerRef {
	String value();
}
