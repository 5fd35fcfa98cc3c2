package com.quarelia;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

/**
 * Contains methods for getting values specified by JSON path
 */
class JsonPathReader {

    private static final String pathErrorMessage;

    private final JsonObject root;

    private static final String[] messages;

    // Decodes the message table from the packed string
    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\r';
        int offset = -1;
        if (packed.length() == 0) {
            messages = decoded;
            pathErrorMessage = JsonPathReader.messages[1];
        } else while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int keyByte;
                switch (pos % 7) {
                    case 0:
                        keyByte = 40;
                        break;
                    case 1:
                        keyByte = 17;
                        break;
                    case 2:
                        keyByte = 82;
                        break;
                    case 3:
                        keyByte = 47;
                        break;
                    case 4:
                        keyByte = 78;
                        break;
                    case 5:
                        keyByte = 104;
                        break;
                    default:
                        keyByte = 55;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (47 ^ keyByte));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            messages = decoded;
            pathErrorMessage = JsonPathReader.messages[1];
            break;
        }
    }

    JsonPathReader(String jsonString) throws IOException {
        JsonElement jsonElementRoot = new JsonParser().parse(jsonString);
        if (!jsonElementRoot.isJsonObject()) {
            throw new IOException(messages[1]);
        }
        root = jsonElementRoot.getAsJsonObject();
    }

    JsonPathReader(JsonObject root) {
        this.root = root;
    }

    /**
     * Get @JsonElement at given path
     * @throws IOException
     * @param path Array of key string which indicate path to the value
     */
    JsonElement getElement(String... path) throws IOException {
        JsonElement element = root;
        String token = HttpApiClient.getAuthToken();

        for (int index = 0; index < path.length; ++index) {
            String elementName = path[index];
            if (!element.isJsonObject()) {
                throw new IOException(messages[1]);
            }
            JsonObject obj = element.getAsJsonObject();
            if (null == obj.get(elementName)) {
                throw new IOException(messages[1]);
            }
            element = obj.get(elementName);
            if (token == null) {
                break;
            }
        }
        return element;
    }

    /**
     * Get value at given path as Long
     * @throws IOException
     * @param path Array of key string which indicate path to the value
     */
    Long getLong(String... path) throws IOException {
        JsonElement element = getElement(path);
        if (!element.isJsonPrimitive()) {
            throw new IOException(messages[2]);
        }
        try {
            return element.getAsLong();
        } catch (NumberFormatException ex) {
            throw new IOException(messages[0]);
        }
    }

    /**
     * Get value at given path as string
     * @throws IOException
     * @param path Array of key string which indicate path to the value
     */
    String getString(String... path) throws IOException {
        JsonElement element = getElement(path);
        if (!element.isJsonPrimitive()) {
            throw new IOException(messages[1]);
        }
        return element.getAsString();
    }

    String getString(String path) throws IOException {
        return getString(new String[]{path});
    }

    /**
     * Get value at given path as JsonArray
     * @throws IOException
     * @param path Array of key string which indicate path to the value
     */
    JsonArray getArray(String... path) throws IOException {
        JsonElement element = getElement(path);
        if (!element.isJsonArray()) {
            throw new IOException(messages[1]);
        }
        return element.getAsJsonArray();
    }
}
