/*
 * Serializes a match query condition: execute writes the condition's value into a record, and
 * toJson wraps the field name around an operator node holding the value and the operator code. One
 * instance is created in the static initializer, after the string table whose entries serve as
 * JSON keys is filled; the private constructor keeps other code from making more. prepare does
 * nothing.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.quarelia.util.ContextException;

/**
 * Singleton {@link QueryExecutor} for {@link MatchQueryCondition}s.
 */
class FilterSerializer implements QueryExecutor<MatchQueryCondition> {

    static FilterSerializer instance;

    private static final String[] strings;

    static {
        // Each chunk of the encoded text is XORed character by character with a constant combined
        // with mask, and the character after a chunk gives the next chunk's length.
        final String encoded = "";
        final String[] decoded = new String[3];
        int count = 0;
        int chunkLength = 8;
        int offset = -1;
        if (encoded.length() > 0) while (true) {
            offset++;
            final char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (46 ^ mask(index)));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset >= encoded.length()) {
                break;
            }
            chunkLength = encoded.charAt(offset);
        }
        strings = decoded;
        // Assigned last so the table that toJson reads is in place before the instance exists.
        instance = new FilterSerializer();
    }

    private FilterSerializer() {
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 98;
            case 1:
                return 16;
            case 2:
                return 104;
            case 3:
                return 58;
            case 4:
                return 117;
            case 5:
                return 95;
            default:
                return 121;
        }
    }

    @SuppressWarnings("unused")
    @Override
    public void prepare(MatchQueryCondition condition) throws ContextException {
    }

    /**
     * Writes the value of this {@code condition} to the specified {@code record}.
     */
    @Override
    public void execute(MatchQueryCondition condition, Record2 record, FormatSettings options) throws ContextException {
        record.writeValue(options, condition.value, condition);
    }

    @Override
    public JsonNode toJson(MatchQueryCondition condition, String fieldName, Record2 record, FormatSettings options, ObjectMapper mapper) {
        // Result shape: an object keyed by strings[1] holding an object keyed by fieldName, whose
        // value is operatorNode with strings[2] set to the value and strings[0] set to the
        // operator code.
        ObjectNode operatorNode = mapper.createObjectNode();
        operatorNode.set(strings[2], record.toJsonValue(options, condition.value, mapper, condition));
        operatorNode.put(strings[0], condition.operator.code);
        return mapper.createObjectNode().set(strings[1], mapper.createObjectNode().set(fieldName, operatorNode));
    }
}
