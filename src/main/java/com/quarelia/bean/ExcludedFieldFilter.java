/*
 * Accepts each reflective Field that is not in a caller-supplied set; the set is kept by
 * reference, so later changes to it affect results.
 */
package com.quarelia.bean;

import java.lang.reflect.Field;
import java.util.Set;

class ExcludedFieldFilter extends FieldFilter {
    final Set excluded;

    ExcludedFieldFilter(Set excluded) {
        this.excluded = excluded;
    }

    @Override
    public boolean accepts(Field field) {
        return !this.excluded.contains(field);
    }
}
