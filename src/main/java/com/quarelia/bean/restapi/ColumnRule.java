package com.quarelia.bean.restapi;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

/**
 * The validation rule of a field of a REST bean ({@link ColumnSpec#getRule()}): its validator checks the field's
 * value in a bean before the bean is used (com.quarelia.ViewValidator).
 */
public enum ColumnRule {
    /** No check: every value passes. */
    NONE(new Validator() {
        @Override
        public String validate(Object bean, Field field) {
            return null;
        }
    }),
    /** The field must hold a value: not null, and not an empty text, collection or map. */
    REQUIRED(new Validator() {
        @Override
        public String validate(Object bean, Field field) throws IllegalAccessException {
            field.setAccessible(true);
            Object value = field.get(bean);
            boolean empty = value == null
                    || (value instanceof CharSequence && value.toString().trim().isEmpty())
                    || (value instanceof Collection && ((Collection<?>) value).isEmpty())
                    || (value instanceof Map && ((Map<?, ?>) value).isEmpty());
            return empty ? field.getName() : null;
        }
    });

    /** Checks the value of one field of a bean. */
    public interface Validator {
        /**
         * @return null where the value passes, else the message to show (the field's name where there is no other)
         */
        String validate(Object bean, Field field) throws IllegalAccessException;
    }

    private final Validator validator;

    ColumnRule(Validator validator) {
        this.validator = validator;
    }

    public Validator getValidator() {
        return validator;
    }
}
