/*
 * Copies the parameters of a legacy DataModel into a ParamRegistry, either a new one or a
 * workflow's own. Each LegacyParameter with at most one value and a known type becomes an
 * AppParameter at project storage level holding a typed value. Any other entry, a longer value
 * array or an unknown type shows a notice built from MESSAGES and is skipped, and the remaining
 * entries are still converted.
 */
package com.quarelia.datamodel;

import com.quarelia.AppParameter;
import com.quarelia.BooleanParam;
import com.quarelia.DateParam;
import com.quarelia.NumberParam;
import com.quarelia.ParamRegistry;
import com.quarelia.RunFlags;
import com.quarelia.StringParam;
import com.quarelia.dm._legacy.Parameter;
import com.quarelia.dm._legacy.DataModel;
import com.quarelia.dm._legacy.LegacyParameter;
import com.quarelia.util.MessageDialogs;

import java.util.Date;

public class ParameterConverter {
    
    /**
     * Adds to the registry the workflow already holds rather than replacing it.
     */
    public static void fillRegistry(DataModel legacyModel, Workflow workflow) {
        addParameters(legacyModel, workflow.parametersRegistry);
    }

    public static ParamRegistry toParameters(DataModel legacyModel) {
        ParamRegistry p = new ParamRegistry();
        addParameters(legacyModel, p);
        return p;
    }

    private static void addParameters(DataModel legacyModel, ParamRegistry p) {
        for (String paramName : legacyModel.parameters.keySet()) {
            Parameter<?> entry = legacyModel.parameters.get(paramName);
            if (entry instanceof LegacyParameter) {
                addParameter(paramName, (LegacyParameter) entry, p);
            } else {
                // unexpected type
                MessageDialogs.showNotice(
                        MESSAGES[5],
                        MESSAGES[0]
                                + paramName
                                + MESSAGES[7]);
            }
        }
    }

    private static void addParameter(String name, LegacyParameter lp, ParamRegistry p) {
        AppParameter ap = new AppParameter();
        ap.name = name;
        ap.storageLevel = RunFlags.PROJECT;
        
        // extract the value as a single Object
        Object value = null;
        // A missing or empty array still yields a parameter holding the type's fallback, e.g. null
        // for a number or FALSE for a boolean.
        if ((lp.values == null) || (lp.values.length==0)) {
            value = null;
        } else if (lp.values.length == 1) {
            value = lp.values[0];
        } else {
            // unexpected value array
                MessageDialogs.showNotice(
                        MESSAGES[4],
                        MESSAGES[8]
                                + name
                                + MESSAGES[6]);
                // Returns before anything is added, so this parameter is left out.
                return;
        }
        
        // create corresponding parameter, cast value (just in case type in model does not match)
        switch (lp.type) {
            // Both number kinds are stored as double, e.g. an Integer 3 becomes 3.0, and a
            // non-Number value becomes null.
            case ANY_NUMBER:
            case INTEGER:
                ap.value = new NumberParam();
                ((NumberParam)ap.value).value = (value instanceof Number) ? ((Number)value).doubleValue() : null;
                break;
            // A non-Boolean value falls back to FALSE rather than null.
            case BOOLEAN:
                ap.value = new BooleanParam();
                ((BooleanParam)ap.value).value = (value instanceof Boolean) ? (boolean)((Boolean)value) : Boolean.FALSE;
                break;
            // Only a String is kept; any other value, even a number, becomes null rather than its
            // text.
            case ANY:
                ap.value = new StringParam();
                ((StringParam)ap.value).value = (value instanceof String) ? (String) value : null;
                break;
            case DATE:
                ap.value = new DateParam();
                ((DateParam)ap.value).value = (value instanceof Date) ? (Date)value : null;
                break;
            default:
                // unexpected type
                MessageDialogs.showNotice(
                        MESSAGES[2],
                        MESSAGES[1]
                                + name
                                + MESSAGES[3]);
                return;
        }
        
        // Reached only for a known type with at most one value.
        p.params.add(ap);
    }

    /**
     * Filled at class initialization, before any method here is called from outside.
     */
    private static final String[] MESSAGES = decodeMessages();

    private static String[] decodeMessages() {
        String[] messages = new String[9];
        // The first block's first segment is 94 characters long and uses seed 117; the count it
        // returns is the index where the second block (first segment 23, seed 66) starts writing.
        int count = decodeBlock("", 94, 117, messages, 0);
        decodeBlock("", 23, 66, messages, count);
        return messages;
    }

    // Splits a block into length-prefixed segments and decodes each one.
    private static int decodeBlock(String block, int firstLength, int seed, String[] messages, int count) {
        int length = block.length();
        int segmentLength = firstLength;
        int pos = 0;
        // An empty block adds nothing and returns count unchanged.
        if (block.isEmpty()) return count;
        while (true) {
            messages[count++] = decode(block.substring(pos, pos + segmentLength), seed);
            pos += segmentLength;
            if (pos >= length) {
                return count;
            }
            // After each segment, one character holds the next segment's length as its code. For
            // example, with firstLength 3 and a seven-character block, characters 0 to 2 form a
            // segment, character 3 gives length 3, and characters 4 to 6 form the next, ending at
            // pos 7.
            segmentLength = block.charAt(pos);
            pos++;
        }
    }

    // XORs each character with the seed and a position-dependent key.
    private static String decode(String segment, int seed) {
        char[] chars = segment.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Each position is XORed with seed XOR cipherByte(i % 7), so the key pattern repeats
            // every seven characters.
            chars[i] ^= seed ^ cipherByte(i % 7);
        }
        return new String(chars).intern();
    }

    private static int cipherByte(int index) {
        switch (index) {
            case 0:
                return 26;
            case 1:
                return 121;
            case 2:
                return 63;
            case 3:
                return 79;
            case 4:
                return 100;
            case 5:
                return 8;
            default:
                return 104;
        }
    }

}
