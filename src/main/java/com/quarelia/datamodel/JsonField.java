/*
 * Models one output field of a JSON row: the constructor reads the key, type name, blank and
 * strictness flags and maximum length from a field definition node, and rejects the field with a
 * DataException when the declared type name does not fit the supplied value type. putValue then
 * validates or converts one incoming value according to the type name and writes it into an
 * ObjectNode under the key. Type names and message templates all come from a static string table
 * that is filled once when the class loads.
 */
package com.quarelia.datamodel;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.DataException;
import com.quarelia.util.Messages;

import java.time.Instant;
import java.time.ZoneOffset;

final class JsonField {

    final int index;
    final String jsonKey;
    final DataType2 valueType;
    /**
     * When true, putValue accepts whitespace-only strings, and strict is forced to false.
     */
    final boolean allowBlank;
    /**
     * Strict only when both allowBlank and the second flag are false, e.g. false and false gives
     * true.
     */
    final boolean strict;
    /**
     * A missing entry reads as 0 through path().asInt(), and any value of 0 or less turns off the
     * length check in putValue.
     */
    final int maxLength;
    final String typeName;

    /**
     * Indexed lookups in the constructor and putValue depend on the order in which entries are
     * decoded into this table.
     */
    private static final String[] strings;

    static {
        // Decode the string table from its two encoded blocks
        String[] decoded = new String[41];
        // The returned count is the next free slot, so the second block appends after the first
        // instead of overwriting it.
        int count = decodeBlock(decoded, 0, "", 8, 96);
        decodeBlock(decoded, count, "", 4, 72);
        strings = decoded;
    }

    JsonField(int index, DataType2 valueType, JsonNode jsonField) throws DataException {
        this.index = index;
        this.valueType = valueType;
        // path() yields a missing node for an absent key, so asText gives an empty string and
        // asBoolean gives false instead of throwing.
        this.jsonKey = jsonField.path(strings[39]).asText();
        this.typeName = jsonField.path(strings[16]).asText();
        this.allowBlank = jsonField.path(strings[38]).asBoolean();
        this.strict = !(this.allowBlank || jsonField.path(strings[9]).asBoolean());
        this.maxLength = jsonField.path(strings[2]).asInt();

        // Check that the field's type is compatible with the value type
        final boolean valid;
        // Each group of type names admits only certain value types: the first needs LONG, the
        // second DOUBLE or LONG, the third DATE and the fourth STRING, while any other name is
        // rejected.
        if (this.typeName.equals(strings[31])
                || this.typeName.equals(strings[3])) {
            valid = (this.valueType == DataType2.LONG);
        } else if (this.typeName.equals(strings[19])
                || this.typeName.equals(strings[10])
                || this.typeName.equals(strings[26])) {
            valid = (this.valueType == DataType2.DOUBLE || this.valueType == DataType2.LONG);
        } else if (this.typeName.equals(strings[5])
                || this.typeName.equals(strings[15])
                || this.typeName.equals(strings[35])) {
            valid = (this.valueType == DataType2.DATE);
        } else if (this.typeName.equals(strings[12])
                || this.typeName.equals(strings[11])
                || this.typeName.equals(strings[30])
                || this.typeName.equals(strings[32])
                || this.typeName.equals(strings[0])
                || this.typeName.equals(strings[17])
                || this.typeName.equals(strings[13])
                || this.typeName.equals(strings[40])
                || this.typeName.equals(strings[8])
                || this.typeName.equals(strings[24])
                || this.typeName.equals(strings[22])
                || this.typeName.equals(strings[20])) {
            valid = (this.valueType == DataType2.STRING);
        } else {
            valid = false;
        }
        if (!valid) {
            throw new DataException(Messages.format(strings[37], this.jsonKey));
        }
    }

    /**
     * The message must already have the Java type its branch casts to (String, Long or Double); a
     * wrong type or a null raises a runtime exception, which the catch below turns into a
     * DataException.
     */
    void putValue(ObjectNode jsonData, Object message, long logOffset) throws DataException {

        // Store the value in the JSON under the target key
        try {
            if (this.typeName.equals(strings[6])) {
                final String stringValue = ((String) message).trim();
                if (stringValue.equalsIgnoreCase(strings[14]) || stringValue.equalsIgnoreCase(strings[7])) {
                    jsonData.put(this.jsonKey, Boolean.parseBoolean(stringValue));
                } else {
                    throw new IllegalArgumentException();
                }

            } else if (this.typeName.equals(strings[33])
                    || this.typeName.equals(strings[1])) {
                final long longValue = (Long) message;
                // Only the first of the two names is range-checked, e.g. 3000000000 exceeds
                // 2147483647 and is rejected.
                if (this.typeName.equals(strings[33]) && (longValue < Integer.MIN_VALUE || longValue > Integer.MAX_VALUE)) {
                    throw new IllegalArgumentException();
                }
                jsonData.put(this.jsonKey, longValue);

            } else if (this.typeName.equals(strings[21])
                    || this.typeName.equals(strings[25])
                    || this.typeName.equals(strings[18])) {
                // LONG values are stored unchecked, while DOUBLE values must be finite, so NaN or
                // infinity is rejected.
                if (this.valueType == DataType2.LONG) {
                    jsonData.put(this.jsonKey, (Long) message);
                } else {
                    final double doubleValue = (Double) message;
                    if (Double.isFinite(doubleValue)) {
                        jsonData.put(this.jsonKey, doubleValue);
                    } else {
                        throw new IllegalArgumentException();
                    }
                }

            } else if (this.typeName.equals(strings[27])
                    || this.typeName.equals(strings[34])
                    || this.typeName.equals(strings[28])) {
                // The message is epoch milliseconds: the first name stores the UTC date (0 becomes
                // 1970-01-01), the second uses the shared formatter, and the rest use ISO-8601
                // text such as 1970-01-01T00:00:00Z.
                final Instant ts = Instant.ofEpochMilli((Long) message);
                final String val;
                if (this.typeName.equals(strings[27])) {
                    val = ts.atOffset(ZoneOffset.UTC).toLocalDate().toString();
                } else if (this.typeName.equals(strings[28])) {
                    val = JsonRowMapper.DATE_TIME_FORMATTER.format(ts);
                } else {
                    val = ts.toString();
                }
                jsonData.put(this.jsonKey, val);

            } else {
                final String value = (String) message;
                if (this.typeName.equals(strings[23]) || this.typeName.equals(strings[29])) {
                    // String.matches needs the whole value to match the pattern, not just part of
                    // it.
                    if (!value.matches(strings[36])) {
                        throw new IllegalArgumentException();
                    }
                }
                // A length check runs before the blank check, e.g. with maxLength 5 the value
                // "abcdef" is rejected.
                if (this.maxLength > 0 && value.length() > this.maxLength) {
                    throw new IllegalArgumentException();
                }
                // Blank values are rejected unless the field allows them
                if (!this.allowBlank && value.trim().isEmpty()) {
                    throw new IllegalArgumentException();
                }
                jsonData.put(this.jsonKey, value);
            }

        } // A conversion or validation error has occurred
        catch (RuntimeException e) {
            throw new DataException(Messages.format(strings[4], logOffset, this.jsonKey));
        }

    }

    // Each block starts with a segment of the given length; every further segment is preceded by its length
    private static int decodeBlock(String[] target, int count, String block, int segmentLength, int key) {
        // Starting at -1 lets the first increment land on 0; later increments skip the length
        // character read at the end of each pass, e.g. a first segment of length 3 occupies 0 to
        // 2, its successor's length sits at 3 and that segment starts at 4.
        int pos = -1;
        if (block.isEmpty()) return count;
        while (true) {
            pos++;
            target[count++] = decodeSegment(block.substring(pos, pos + segmentLength), key);
            pos += segmentLength;
            if (pos >= block.length()) {
                return count;
            }
            segmentLength = block.charAt(pos);
        }
    }

    /**
     * Each character is XORed with the key and a mask that cycles every 7 positions, and the
     * result is interned; segments must be non-empty because the do-while body runs once before
     * testing the length.
     */
    private static String decodeSegment(String segment, int key) {
        char[] chars = segment.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 101;
                    break;
                case 1:
                    mask = 124;
                    break;
                case 2:
                    mask = 21;
                    break;
                case 3:
                    mask = 8;
                    break;
                case 4:
                    mask = 92;
                    break;
                case 5:
                    mask = 111;
                    break;
                default:
                    mask = 18;
                    break;
            }
            chars[i] ^= key ^ mask;
        } while (++i < chars.length);
        return new String(chars).intern();
    }
}
