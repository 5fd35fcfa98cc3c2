/*
 * Checks that the writer turns a list of typed tokens into compact JSON text and repairs lists
 * that would not form valid JSON. It drops commas that come before a closing token, closes
 * containers left open, and leaves out object strings that are neither a key nor a value.
 */
package com.quarelia;

import static com.quarelia.JsonTokenType.COLON;
import static com.quarelia.JsonTokenType.COMMA;
import static com.quarelia.JsonTokenType.END_ARRAY;
import static com.quarelia.JsonTokenType.END_OBJECT;
import static com.quarelia.JsonTokenType.NUMBER;
import static com.quarelia.JsonTokenType.START_ARRAY;
import static com.quarelia.JsonTokenType.START_OBJECT;
import static com.quarelia.JsonTokenType.STRING;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class JsonWriterTest {

    /** Tokens from pairs of type and value; a null value stands for a token without text. */
    private static List<TypedValue> tokens(Object... typesAndValues) {
        final List<TypedValue> list = new ArrayList<>();
        // The arguments must come in pairs: an odd count reads past the end of the array at index
        // i + 1.
        for (int i = 0; i < typesAndValues.length; i += 2) {
            list.add(new TypedValue((JsonTokenType) typesAndValues[i], (String) typesAndValues[i + 1]));
        }
        return list;
    }

    @Test
    void writesTokensAsTextDroppingCommasBeforeAClose() {
        // Both the comma after 3 and the comma after the closed array come right before a closing
        // token, so neither is written.
        assertEquals("{\"a\":1,\"b\":[2,3]}", JsonWriter.toJson(tokens(START_OBJECT, null, STRING, "a", COLON, null,
                NUMBER, "1", COMMA, null, STRING, "b", COLON, null, START_ARRAY, null, NUMBER, "2", COMMA, null,
                NUMBER, "3", COMMA, null, END_ARRAY, null, COMMA, null, END_OBJECT, null)));
    }

    @Test
    void closesOpenContainersInReverseOrderWithoutATrailingComma() {
        // The input stops inside an object nested in an array. The trailing comma is dropped, and
        // the object is closed before the array.
        assertEquals("[1,{\"k\":2}]", JsonWriter.toJson(tokens(START_ARRAY, null, NUMBER, "1", COMMA, null,
                START_OBJECT, null, STRING, "k", COLON, null, NUMBER, "2", COMMA, null)));
    }

    @Test
    void dropsObjectStringsThatAreNeitherKeyNorValueAndKeysWithoutAValue() {
        // "y" stands between two values: it goes with the token after it
        assertEquals("{\"a\":\"x\"}", JsonWriter.toJson(tokens(START_OBJECT, null, STRING, "a", COLON, null,
                STRING, "x", STRING, "y", NUMBER, "2", END_OBJECT, null)));
        // a key whose colon ends the input goes with its colon
        assertEquals("{\"a\":1}", JsonWriter.toJson(tokens(START_OBJECT, null, STRING, "a", COLON, null,
                NUMBER, "1", COMMA, null, STRING, "b", COLON, null)));
    }
}
