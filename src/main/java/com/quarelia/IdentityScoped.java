package com.quarelia;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the kind of identity by which the annotated class keeps its entries apart (ClientRegistry indexes its
 * clients by their owners' {@link Identity}).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IdentityScoped {

	Class<?> value();
}
