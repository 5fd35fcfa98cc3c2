package com.quarelia.bean.restapi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface RestApiSpec {
	ApiInfo[] value() default {};
	Guard[] operations() default {};
	String tag() default "";
	boolean internal() default false;
	/**
	 * Whether this tab is the one shown first.
	 */
	boolean useMeta() default true;
	/**
	 * The basePath for this Bean
	 */
	String basePath() default "";
	/**
	 * Whether to include this bean in the published docs.
	 */
	public boolean includeInDocs() default true;
	/**
	 * Whether the infos of this spec are shown as one group.
	 */
	boolean grouped() default false;
}
