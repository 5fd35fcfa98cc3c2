/*
 * Checks that an annotation on an enum constant can be read through the constant itself. This
 * includes a constant declared with a body, and the test also checks that a repeated lookup
 * returns the very same annotation object.
 */
package com.quarelia.bean;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class AnnotationCacheTest {

    enum Mode {
        PLAIN,
        @Deprecated
        OLD {
            @Override
            public String toString() {
                return "old";
            }
        }
    }

    @Test
    void annotationsOfEnumConstantsAreFoundAlsoForConstantsWithABodyAndKeptOnceFound() {
        final Deprecated old = AnnotationCache.getAnnotation2(Mode.OLD, Deprecated.class);
        assertNotNull(old);
        // The second lookup must return the same instance, not merely an equal one.
        assertSame(old, AnnotationCache.getAnnotation2(Mode.OLD, Deprecated.class));
        assertNull(AnnotationCache.getAnnotation2(Mode.PLAIN, Deprecated.class));
    }
}
