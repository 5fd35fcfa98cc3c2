/*
 * Reads typed values from an ordered JSONObject through the static getters of JsonValues.
 * getString treats a missing key, a JSON null and an empty string alike and returns null. getLong
 * accepts a numeric string or a number, and throws IllegalArgumentException for text that does not
 * parse. getBoolean gives TRUE for "true", FALSE for other text and null for a JSON null.
 */
package com.quarelia.dm._legacy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.json.ordered.JSONObject;
import org.junit.jupiter.api.Test;

class JsonValuesTest {

    @Test
    void readsTypedValuesAndTreatsMissingNullOrEmptyAsAbsent() throws Exception {
        final JSONObject json = new JSONObject(
                "{\"name\":\"feed\",\"empty\":\"\",\"count\":\"42\",\"n\":17,\"flag\":\"true\",\"nothing\":null}");
        assertEquals("feed", JsonValues.getString(json, "name"));
        assertNull(JsonValues.getString(json, "empty"));
        assertNull(JsonValues.getString(json, "nothing"));
        assertNull(JsonValues.getString(json, "missing"));
        assertEquals(Long.valueOf(42), JsonValues.getLong(json, "count"));
        assertEquals(Long.valueOf(17), JsonValues.getLong(json, "n"));
        assertNull(JsonValues.getLong(json, "missing"));
        assertEquals(Boolean.TRUE, JsonValues.getBoolean(json, "flag"));
        // "feed" is not "true", so it reads as false rather than null.
        assertEquals(Boolean.FALSE, JsonValues.getBoolean(json, "name"));
        assertNull(JsonValues.getBoolean(json, "nothing"));
    }

    @Test
    void aLongThatDoesNotParseIsRejected() throws Exception {
        final JSONObject json = new JSONObject("{\"count\":\"4x\"}");
        assertThrows(IllegalArgumentException.class, () -> JsonValues.getLong(json, "count"));
    }
}
