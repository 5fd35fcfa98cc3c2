/*
 * Stand-in for an org.json variant that keeps insertion order (not served by any registry):
 * a JSON array, filled by the parser of JSONObject.
 */
package org.json.ordered;

import java.util.List;

public class JSONArray {

    private final List<Object> values;

    JSONArray(List<Object> values) {
        this.values = values;
    }

    public int length() {
        return values.size();
    }

    public Object get(int index) throws JSONException {
        if (index < 0 || index >= values.size()) {
            throw new JSONException("JSONArray[" + index + "] not found.");
        }
        return values.get(index);
    }

    public JSONObject getJSONObject(int index) throws JSONException {
        if (index < 0 || index >= values.size()) {
            throw new JSONException("JSONArray[" + index + "] not found.");
        }
        Object value = values.get(index);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        throw new JSONException("JSONArray[" + index + "] is not a JSONObject.");
    }
}
