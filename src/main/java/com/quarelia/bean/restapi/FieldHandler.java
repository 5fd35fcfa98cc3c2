package com.quarelia.bean.restapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;

/**
 * A bean that writes some of its fields to JSON itself, or changes the type by which a field is read.
 * A field that the bean does not handle is written and read the usual way.
 */
public interface FieldHandler {

    /**
     * Writes a field to the JSON object, if this bean handles it.
     *
     * @return whether the field was written
     */
    default boolean writeField(final ReferenceMapper context, final Field field, final JsonObject json, final String key, final Object value, final JsonBinder options) {
        return false;
    }

    /**
     * Returns the type by which a field is read from the given JSON; by default the type it has.
     */
    default BeanType adjustType(final Field field, final BeanType type, final JsonElement json) {
        return type;
    }
}
