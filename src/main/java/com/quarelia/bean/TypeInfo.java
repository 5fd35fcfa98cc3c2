/*
 * Runtime annotation on types carrying naming, labelling, grouping and API metadata; every string
 * attribute defaults to empty and enabled defaults to true.
 */
package com.quarelia.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention( RetentionPolicy.RUNTIME )
@Target( ElementType.TYPE )
public @interface TypeInfo
{
  public static final String NONE = "";

  /** The type name; where it is left empty, name() holds it. */
  public String value() default "";

  /**
   * Array attributes read as zero-length arrays, never null, when left unset.
   */
  public String[] tags() default {};

  public String description() default "";

  public boolean enabled() default true;

  public String label() default "";

  public String name() default "";

  public String group() default "";

  public String[] aliases() default {};

  public String displayName() default "";

  public String nameSetType() default "";
  public String api() default "";
  public String icon() default "";
  public String params() default "";
  public String namespace() default "";
  public String apiGroup() default "";
  public String v3Name() default "";
  public String title() default "";
  public String category() default "";
}
