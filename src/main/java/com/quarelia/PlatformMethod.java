/*
 * A method annotation kept at run time so reflection can read it; platforms defaults to DESKTOP
 * and SERVER, and aliases to none.
 */
package com.quarelia;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface PlatformMethod {
    Platform[] platforms() default { Platform.DESKTOP, Platform.SERVER };
    
    String description() default "";
    
    String[] aliases() default {};
}
