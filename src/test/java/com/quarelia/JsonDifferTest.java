/*
 * Checks the patch operations the differ produces for an old and a new JSON tree. Each test parses
 * literal JSON text with Gson and inspects the returned list in order: the kind of each operation,
 * its payload, and the count or key it carries.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

class JsonDifferTest {

    private static JsonElement json(final String text) {
        return JsonParser.parseString(text);
    }

    @Test
    void appendsNewArrayElementsThenPatchesChangedOnesAppendingToGrownText() throws Exception {
        // The old array has three elements and the new one has four. The extra object is added
        // first. The string Rep growing to Report gets only its new tail, ort. The number changing
        // from 1 to 2 is set whole, and the unchanged a gives no operation.
        final List<JsonRecord> ops = JsonDiffer.diff(json("[\"Rep\", 1, \"a\"]"), json("[\"Report\", 2, \"a\", {\"x\": 1}]"));

        assertEquals(3, ops.size());
        assertEquals(PatchOpType.ADD_ELEMENT_TO_ARRAY, ops.get(0).kind);
        // count is 3, matching the three old elements that come before the added object.
        assertEquals(Integer.valueOf(3), ops.get(0).count);
        assertEquals(json("{\"x\": 1}"), ops.get(0).payload);
        assertEquals(PatchOpType.APPEND_TO_STRING, ops.get(1).kind);
        assertEquals(new JsonPrimitive("ort"), ops.get(1).payload);
        assertEquals(PatchOpType.SET_VALUE_AT_PATH, ops.get(2).kind);
        assertEquals(new JsonPrimitive(2), ops.get(2).payload);
    }

    @Test
    void replacesAShorterArrayOrChangedTextWholeAndLeavesEqualValues() throws Exception {
        // When the new array is shorter, the whole array is set instead of elements being removed.
        final List<JsonRecord> shorter = JsonDiffer.diff(json("[1, 2]"), json("[1]"));
        assertEquals(1, shorter.size());
        assertEquals(PatchOpType.SET_VALUE_AT_PATH, shorter.get(0).kind);
        assertEquals(json("[1]"), shorter.get(0).payload);

        // Text that shrinks is not a plain append, so it is set whole.
        final List<JsonRecord> text = JsonDiffer.diff(json("\"Report\""), json("\"Rep\""));
        assertEquals(1, text.size());
        assertEquals(PatchOpType.SET_VALUE_AT_PATH, text.get(0).kind);

        // Equal trees give an empty list.
        assertTrue(JsonDiffer.diff(json("[1, \"a\"]"), json("[1, \"a\"]")).isEmpty());
    }

    @Test
    void addsAndRemovesObjectKeys() throws Exception {
        // The added key comes before the removed one, and each operation's extra field holds the
        // key name.
        final List<JsonRecord> ops = JsonDiffer.diff(json("{\"old\": true}"), json("{\"new\": 5}"));

        assertEquals(2, ops.size());
        assertEquals(PatchOpType.ADD_KEY_VALUE_TO_OBJECT, ops.get(0).kind);
        assertEquals("new", ops.get(0).extra);
        assertEquals(new JsonPrimitive(5), ops.get(0).payload);
        assertEquals(PatchOpType.REMOVE_KEY_FROM_OBJECT, ops.get(1).kind);
        assertEquals("old", ops.get(1).extra);
    }
}
