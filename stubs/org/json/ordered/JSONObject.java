/*
 * Stand-in for an org.json variant that keeps insertion order (not served by any registry):
 * a JSON object whose keys iterate in the order of the text. Parsing is handed on to Jackson.
 */
package org.json.ordered;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JSONObject {

    /** Stands for a JSON null value. */
    public static final Object NULL = new Object() {
        @Override
        public boolean equals(Object o) {
            return o == null || o == this;
        }

        @Override
        public int hashCode() {
            return 0;
        }

        @Override
        public String toString() {
            return "null";
        }
    };

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final Map<String, Object> map = new LinkedHashMap<String, Object>();

    /**
     * Parsing goes through Jackson's default reader, which takes only strict JSON and keeps the
     * last value of a repeated key, whereas org.json also accepts unquoted and single-quoted
     * strings and throws on a repeated key.
     */
    public JSONObject(String source) throws JSONException {
        JsonNode node;
        try {
            node = MAPPER.readTree(source);
        } catch (IOException e) {
            throw new JSONException(e.getMessage(), e);
        }
        if (node == null || !node.isObject()) {
            throw new JSONException("A JSONObject text must begin with '{'");
        }
        fill(node);
    }

    JSONObject(JsonNode node) {
        fill(node);
    }

    private void fill(JsonNode node) {
        Iterator<Map.Entry<String, JsonNode>> fields = node.fields();
        while (fields.hasNext()) {
            Map.Entry<String, JsonNode> field = fields.next();
            map.put(field.getKey(), wrap(field.getValue()));
        }
    }

    static Object wrap(JsonNode node) {
        if (node == null || node.isNull()) {
            return NULL;
        }
        if (node.isObject()) {
            return new JSONObject(node);
        }
        if (node.isArray()) {
            List<Object> values = new ArrayList<Object>();
            for (JsonNode item : node) {
                values.add(wrap(item));
            }
            return new JSONArray(values);
        }
        if (node.isBoolean()) {
            return node.booleanValue();
        }
        if (node.isIntegralNumber()) {
            return node.canConvertToInt() ? (Object) node.intValue() : node.canConvertToLong() ? (Object) node.longValue() : node.bigIntegerValue();
        }
        if (node.isNumber()) {
            return node.doubleValue();
        }
        return node.asText();
    }

    public Object get(String key) throws JSONException {
        Object value = map.get(key);
        if (value == null) {
            throw new JSONException("JSONObject[" + key + "] not found.");
        }
        return value;
    }

    public boolean getBoolean(String key) throws JSONException {
        Object value = get(key);
        if (Boolean.TRUE.equals(value) || (value instanceof String && ((String) value).equalsIgnoreCase("true"))) {
            return true;
        }
        if (Boolean.FALSE.equals(value) || (value instanceof String && ((String) value).equalsIgnoreCase("false"))) {
            return false;
        }
        throw new JSONException("JSONObject[" + key + "] is not a Boolean.");
    }

    public String getString(String key) throws JSONException {
        return get(key).toString();
    }

    public JSONObject getJSONObject(String key) throws JSONException {
        Object value = get(key);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        throw new JSONException("JSONObject[" + key + "] is not a JSONObject.");
    }

    public JSONArray getJSONArray(String key) throws JSONException {
        Object value = get(key);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        throw new JSONException("JSONObject[" + key + "] is not a JSONArray.");
    }

    public boolean has(String key) {
        return map.containsKey(key);
    }

    public boolean isNull(String key) {
        return NULL.equals(map.get(key));
    }

    /** The keys in the order in which they stand in the text. */
    public Iterator<String> keys() {
        return map.keySet().iterator();
    }
}
