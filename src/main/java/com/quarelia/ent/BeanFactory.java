package com.quarelia.ent;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarelia.bean.Bean;

import java.util.Map;

/**
 * Builds the JSON form of an entity that the {@link ViewContext} page shows: the bean's field values by name, and,
 * where the metadata is asked for, the bean type it is shown as and its class.
 */
final class BeanFactory {

    private static final Gson GSON = new Gson();

    private BeanFactory() {
    }

    static JsonElement createBean(final Bean entity, final String beanName, final boolean includeMetadata) {
        final JsonObject json = new JsonObject();
        if (includeMetadata) {
            json.addProperty("@type", beanName);
            json.addProperty("@class", entity.getClass().getName());
        }
        final Map<String, Object> values = entity.getFieldValues();
        for (final Map.Entry<String, Object> e : values.entrySet()) {
            json.add(e.getKey(), GSON.toJsonTree(e.getValue()));
        }
        return json;
    }
}
