/*
 * Builds JSON request bodies as strings from a model id, a user and a list of text, taking field
 * names and fixed values from a table that the static initializer fills once when the class loads.
 * Each builder asks RequestHelper for per-model, per-user values, assembles a Gson JsonObject and
 * serializes it through JsonUtil. buildRequest and buildExtendedRequest then may touch shared
 * state: buildRequest can write the RequestHelper counter and buildExtendedRequest can call
 * Bean.prepare.
 */
package com.quarelia.entity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quarelia.bean.Bean;
import com.quarelia.bean.JsonUtil;

import java.util.Arrays;
import java.util.List;

public final class RequestBodyBuilder {
    /**
     * Filled once by the static block below; every index the builders use (up to 22) must fall
     * within its 23 slots.
     */
    private static final String[] strings;

    // Decodes the string table: every chunk is masked with a per-block key and a key cycling over seven values
    static {
        String[] string_data = new String[23];
        int string_data_index = 0;
        String string_block = "";
        int string_block_size = "".length();
        char string_key_data = '\u0015';
        int string_key_data_offset = -1;
        int calculated_key = 44;
        boolean last_block = false;
        if (string_block.length() != 0) while (true) {
            string_key_data_offset++;
            // Each chunk's length is the char just before it: the offset first steps past that
            // length char, then exactly that many chars are cut out.
            final char[] chars = string_block.substring(string_key_data_offset, string_key_data_offset + string_key_data).toCharArray();
            int off = 0;
            do {
                int key_value;
                // The cycling key depends only on the position within the chunk and is combined
                // with the block key; e.g. position 0 of a first-block chunk is XORed with 44 ^
                // 119 = 91, and position 7 reuses 119.
                switch (off % 7) {
                    case 0:
                        key_value = 119;
                        break;
                    case 1:
                        key_value = 34;
                        break;
                    case 2:
                        key_value = 30;
                        break;
                    case 3:
                        key_value = 90;
                        break;
                    case 4:
                        key_value = 127;
                        break;
                    case 5:
                        key_value = 23;
                        break;
                    default:
                        key_value = 74;
                        break;
                }
                chars[off] = (char) (chars[off] ^ (calculated_key ^ key_value));
                off++;
            } while (off < chars.length);
            final String ns = new String(chars).intern();
            string_data[string_data_index++] = ns;
            // After a chunk, the offset points at the next length char; once it reaches the block
            // end, the loop either stops or moves on to the second block.
            if ((string_key_data_offset += string_key_data) < string_block_size) {
                string_key_data = string_block.charAt(string_key_data_offset);
                continue;
            }
            if (last_block) {
                break;
            }
            // The second block resets the offset, length and key and sets last_block, so the loop
            // never goes past two blocks.
            string_block = "";
            string_block_size = "".length();
            string_key_data = '\u0010';
            string_key_data_offset = -1;
            calculated_key = 76;
            last_block = true;
        }
        strings = string_data;
    }

    /**
     * Private so the class is used only through its static methods.
     */
    private RequestBodyBuilder() {
    }

    public static String buildRequest(
            final String modelId,
            final String user,
            final List<String> text) {
        // The counter is read before building and written back, one higher, only when no registry
        // instance exists; otherwise it stays unchanged.
        int counter = RequestHelper.getCounter();
        final JsonObject request = new JsonObject();
        request.addProperty(strings[2], RequestHelper.getKey(modelId, user));
        request.add(strings[0], toJsonArray(RequestHelper.getName(modelId, user)));
        // A null text list becomes an empty JSON array rather than failing.
        request.add(strings[21], toJsonArray(text));
        request.add(strings[8], toJsonArray(strings[7]));
        request.addProperty(strings[1], strings[9]);
        final String serialize = JsonUtil.serialize(request, false, false);
        if (Bean.getRegistryInstance() == null) {
            RequestHelper.setCounter(++counter);
        }
        return serialize;
    }

    public static String buildDefaultRequest(
            final String modelId,
            final String user,
            final List<String> text) {
        return buildExtendedRequest(modelId, user, text, false);
    }

    /**
     * smartFilter only adds one more true-valued field; when false that key is absent instead of
     * being written as false.
     */
    public static String buildExtendedRequest(
            final String modelId,
            final String user,
            final List<String> text,
            final boolean smartFilter) {
        final JsonObject request = new JsonObject();
        // The flag is read before the body is built but checked only after serialization, so
        // Bean.prepare cannot change the returned string.
        int flag = RequestHelper.getFlag();
        request.addProperty(strings[20], RequestHelper.getName(modelId, user));
        request.addProperty(strings[18], RequestHelper.getLabel(modelId, user));
        request.addProperty(strings[11], RequestHelper.getScope(modelId, user));
        request.add(strings[14], toJsonArray(strings[15]));
        request.add(strings[17], toJsonArray(strings[16], strings[19]));
        request.add(strings[13], toJsonArray(strings[6]));
        request.add(strings[4], toJsonArray(strings[12]));
        request.add(strings[22], toJsonArray(text));
        request.addProperty(strings[3], true);
        if (smartFilter) {
            request.addProperty(strings[10], true);
        }
        final String serialize = JsonUtil.serialize(request, false, false);
        if (flag != 0) {
            Bean.prepare(new String[2]);
        }
        return serialize;
    }

    public static String buildIdentifier(final String modelId, final String user) {
        final String identifier = RequestHelper.getIdentifier(modelId, user);
        // Prefixes the helper's identifier with a fixed entry from the table.
        return strings[5] + identifier + "";
    }

    private static JsonArray toJsonArray(final String... stringList) {
        return toJsonArray(Arrays.asList(stringList));
    }

    /**
     * The parameter shadows the static table, so here strings means the given list; a null list
     * yields an empty array.
     */
    private static JsonArray toJsonArray(final List<String> strings) {
        final JsonArray array = new JsonArray();
        if (strings != null) {
            strings.forEach(array::add);
        }
        return array;
    }
}
