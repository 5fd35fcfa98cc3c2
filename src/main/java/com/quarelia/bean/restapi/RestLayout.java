package com.quarelia.bean.restapi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The editor layout of a bean type: its sections (or tabs of sections), rows and cells.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface RestLayout {
    /** The sections of the layout, in order. */
    RestSection[] value() default {};

    /** The tabs of a tabbed layout, each with its own sections. */
    RestTab[] tabs() default {};

    /** The operations the layout is used for; empty for the editor's own layout. */
    RestLayoutMode[] operations() default {};
}
