package com.quarelia.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a member whose body is generated from the bean's fields (comparison, hash, copy).
 */
@Retention(RetentionPolicy.CLASS)
public @interface Bean_Generated {}
