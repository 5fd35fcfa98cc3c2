/*
 * Converts enum values to strings through BeanUtils3.nameOf; convert casts its argument to Enum,
 * so any other value throws ClassCastException.
 */
package com.quarelia.bean.restapi;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.util.StringConverter;

class EnumNameConverter extends StringConverter {   // converts a Java enum to its name string

    final EnumType owner;

    EnumNameConverter(EnumType owner) {
        this.owner = owner;
    }

    public String toEnumName(Enum _val) {
        Enum val = _val;
        return BeanUtils3.nameOf(val);
    }
    @Override
    public String convert(Object value) {
        return toEnumName((Enum) value);
    }
}
