/*
 * Accepts a field when its name equals the name of the field given at construction, compared
 * through ValueUtils.equalObjects.
 */
package com.quarelia.dm._legacy;

import com.sforce.soap.partner.Field;
import com.quarelia.util.ValueUtils;

class FieldNameMatcher extends FieldFilter {

    final Field field;

    FieldNameMatcher(Field field) {
        this.field = field;
    }

    @Override
    public boolean accepts(Field f) {
        return ValueUtils.equalObjects(field.getName(), f.getName());
    }
}
