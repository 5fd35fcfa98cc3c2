package com.quarelia;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names the resource folder of the extra view that a class belongs to (entity.DeviceLookup is part of the custom view).
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewExtension {

	String value();
}
