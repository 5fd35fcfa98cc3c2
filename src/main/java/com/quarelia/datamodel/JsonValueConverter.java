/*
 * Converts JSON nodes read by a JsonTableTree into column values, inferring one data type per
 * converter. For each value, convertJsonValue first updates the inferred type, which only widens:
 * integers give LONG, a float makes it DOUBLE, and a string, boolean or array locks it at STRING.
 * Numeric types are then returned through asLong or asDouble, and all other values go through a
 * token switch. readValue stores a converted record only while the converter is empty. A static
 * flag and a static string table are shared by all instances.
 */
package com.quarelia.datamodel;

import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.LocalizedException2;

import java.io.IOException;
import java.util.Iterator;

public abstract class JsonValueConverter extends TreeNode2<SingleJsonPath, JsonTableTree, JsonValueConverter> {

    /** The data type of the included variable. */
    @Deprecated
    private DataType2 dataType;
    /**
     * Shared by every instance. It is set true when the class loads and flipped by
     * convertJsonValue when no bean registry exists.
     */
    private static boolean flag;
    /**
     * Indexed by position: 0 and 1 are parts of exception text, 2 and 3 are the values returned
     * for true and false, and 4 is the message for object nodes.
     */
    private static final String[] STRINGS;

    static {
        String[] decoded = new String[5];
        setFlag(true);
        // The second call starts writing at the count the first call returns, so both packed
        // sources fill one array.
        int count = decodeAll("", 20, 77, decoded, 0);
        decodeAll("", 5, 51, decoded, count);
        STRINGS = decoded;
    }
    
    public JsonValueConverter(JsonTableTree parent) {
        super(parent);
    }
    
    /**
     * Once the tree is string-only, each added record pins the type to STRING, and resolveDataType
     * never changes it after that.
     */
    @Override
    protected void addRecord(Object record) {
        super.addRecord(record);
        if (tree.isStringOnly()) {
            dataType = DataType2.STRING;
        }
    }

    /**
     * Values are taken only while the converter is empty, so a second node is ignored without
     * being converted. Activation happens before addRecord.
     */
    public void readValue(JsonNode json) throws IOException {
        if (isEmpty()) {
            Object value = toValue(json);
            if (state == IterationState.OUTSIDE) {
                activate();
            }
            addRecord(value);
        }
    }

    protected abstract Object toValue(JsonNode json) throws IOException;

    /**
     * Returns whether this converter has no child entries.
     * 
     * @return true if there are no children
     */
    protected boolean hasNoEntries() {
        return children.isEmpty();
    }

    public Object convertJsonValue(JsonNode jNode) {
        boolean flagBefore = isFlag();
        resolveDataType(jNode);
        // Once the type is numeric, even a JSON null goes through asLong or asDouble instead of
        // the null case below, because typeOf leaves the type unchanged for null.
        if (dataType == DataType2.LONG) {
            return jNode.asLong();
        }
        if (dataType == DataType2.DOUBLE) {
            return jNode.asDouble();
        }
        // Reached for STRING or still-unknown types. Booleans map to fixed table entries, and
        // arrays map to the text of their collected values.
        switch (jNode.asToken()) {
            case VALUE_NULL:
                return null;
            case VALUE_FALSE:
                return STRINGS[3];
            case VALUE_TRUE:
                return STRINGS[2];
            case VALUE_STRING:
                return jNode.asText();
            case START_ARRAY:
                return readArray(jNode) + "";
            default:
                break;
        }
        // Numbers under a STRING type end up here as their JSON text, and so do object nodes once
        // the type is STRING; objects met earlier are stopped by typeOf.
        String result = jNode.toString();
        if (Bean.registryInstance() != null) {
            return result;
        } else {
            setFlag(!flagBefore);
            return result;
        }
    }
    
    private void resolveDataType(JsonNode jNode) {
        if (dataType == DataType2.STRING) {
            return;
        }
        dataType = detectDataType(jNode);
    }    
    
     /**
      * Worked example: null then 3 gives LONG, 2.5 then gives DOUBLE, 7 keeps DOUBLE, and "x"
      * gives STRING. A null node keeps whatever type is current.
      */
     private DataType2 detectDataType(JsonNode jNode) {
        DataType2 elementType = typeOf(jNode);
        if (elementType == null) {
            return dataType;
        }
        if (dataType == null || elementType == DataType2.STRING) {
            return elementType;
        } else if (dataType == DataType2.LONG) {
            return elementType;
        } else {
            return dataType;
        }
    }
    
    /**
     * Maps a token to the type it implies. Null has no type, and an object node is rejected with a
     * localized error while the type is still being detected.
     */
    private static DataType2 typeOf(JsonNode jNode) {
        switch (jNode.asToken()) {
            case VALUE_NULL:
                return null;
            case VALUE_FALSE:
            case VALUE_TRUE:
            case VALUE_STRING:
            case START_ARRAY:
            case VALUE_EMBEDDED_OBJECT:
            case FIELD_NAME:
                return DataType2.STRING;
            case VALUE_NUMBER_INT:
                return DataType2.LONG;
            case VALUE_NUMBER_FLOAT:
                return DataType2.DOUBLE;
            case START_OBJECT:
                throw new LocalizedException2(STRINGS[4]);
            default:
                JsonToken current = jNode.asToken();
                throw new IllegalArgumentException(STRINGS[0] + current);
        }
    }

    /**
     * Elements are converted with convertJsonValue and so share this converter's type. Since the
     * array has already set STRING, numeric elements come back as their JSON text.
     */
    private Object readArray(JsonNode jNode) {
        if (!jNode.isArray()) {
            throw new IllegalArgumentException(jNode + STRINGS[1]);
        }
        ValueList valueList = new ValueList();
        Iterator<JsonNode> iterator = jNode.elements();
        iterator.forEachRemaining(n -> valueList.add(convertJsonValue(n)));
        Object value = valueList.getValue();
        return value;
    }

    @Override
    public abstract String getName();

    @Override
    public String toString() {
        // Name directly followed by the iteration state, with no separator.
        return getName() + "" + state;
    }
    
    public static void setFlag(boolean flag) {
        JsonValueConverter.flag = flag;
    }

    public static boolean isFlag() {
        return flag;
    }
    
    /**
     * True exactly when the shared flag is false.
     */
    public static boolean isFlagCleared() {
        return !isFlag() == true;
    }

    /** Marker flag of the walkers: false keeps them visiting every child and element. */
    private static boolean singleStep = false;

    public static boolean isSingleStep() {
        return singleStep;
    }

    /** Decodes consecutive length-prefixed chunks of {@code packed} into {@code target}. */
    private static int decodeAll(String packed, int firstLength, int key, String[] target, int count) {
        int chunkLength = firstLength;
        int offset = -1;
        if (packed.isEmpty()) return count;
        while (true) {
            offset++;
            target[count++] = decode(packed.substring(offset, offset + chunkLength), key);
            offset += chunkLength;
            if (offset >= packed.length()) {
                return count;
            }
            chunkLength = packed.charAt(offset);
        }
    }

    /**
     * XORs each char with the key combined with a value that cycles by position modulo 7. Chunks
     * must be non-empty, because the loop body runs before the length test.
     */
    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 103;
                    break;
                case 1:
                    mask = 51;
                    break;
                case 2:
                    mask = 86;
                    break;
                case 3:
                    mask = 28;
                    break;
                case 4:
                    mask = 97;
                    break;
                case 5:
                    mask = 4;
                    break;
                default:
                    mask = 73;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
