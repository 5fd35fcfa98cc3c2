package com.quarelia;

import java.lang.reflect.Field;

public final class FieldKey {

    final Object target;
    final Field field;
    final String name;
    
    FieldKey(Object target, Field field, String name) {
        this.target = target;
        this.field = field;
        this.name = name;
    }
    
    /** The reference of the field's own filter control (its first FIELD control), as the filters exclude it. */
    public static DeviceRef createField(AbstractNode field) {
        return new DeviceRef(ControlType.FIELD, field.getName(), 0);
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof FieldKey && ((FieldKey) object).target == target && ((FieldKey) object).field.equals(field);
    }
    
    @Override
    public int hashCode() {
        return System.identityHashCode(target) * 31 + field.hashCode();
    }
    
}
