package com.quarelia.entity;

public final class JsonWriter2 {
    private static final String[] strings;

    // Decodes the string table from its packed form.
    static {
        final String[] decoded = new String[14];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int chunkLength = 2;
        int pos = -1;
        int key = 11;
        if (packed.length() != 0) while (true) {
            pos++;
            final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0: {
                        mask = 51;
                        break;
                    }
                    case 1: {
                        mask = 77;
                        break;
                    }
                    case 2: {
                        mask = 56;
                        break;
                    }
                    case 3: {
                        mask = 86;
                        break;
                    }
                    case 4: {
                        mask = 51;
                        break;
                    }
                    case 5: {
                        mask = 107;
                        break;
                    }
                    default: {
                        mask = 22;
                        break;
                    }
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
            } else if (key == 11) {
                packed = "";
                packedLength = "".length();
                chunkLength = '%';
                pos = -1;
                key = 36;
            } else {
                break;
            }
        }
        strings = decoded;
    }

    private JsonWriter2() {
    }

    public static String toJson(String name, String value) {
        if (name == null) throw new IllegalArgumentException(JsonWriter2.strings[2]);

        final StringBuilder json = new StringBuilder();

        json.append(JsonWriter2.strings[1]).append(JsonWriter2.escapeJson(name)).append("");

        if (!com.quarelia.util.TextUtil.isEmpty(value)) {
            json.append(JsonWriter2.strings[9]).append(JsonWriter2.escapeJson(value)).append("");
        }

        json.append('}');

        return json.toString();
    }

    public static String toJsonWithTimestamp(String name, String value, long timestamp) {
        if (name == null) throw new IllegalArgumentException(JsonWriter2.strings[12]);

        final StringBuilder json = new StringBuilder();

        json.append(JsonWriter2.strings[3]).append(JsonWriter2.escapeJson(name)).append('"');
        json.append(JsonWriter2.strings[7]);
        json.append(JsonWriter2.strings[8]).append(timestamp);

        if (!com.quarelia.util.TextUtil.isEmpty(value)) {
            json.append(JsonWriter2.strings[11]).append(JsonWriter2.escapeJson(value)).append('"');
        }

        json.append('}');

        return json.toString();
    }

    public static String escapeJson(String value) {
        if (value == null) return "";

        final StringBuilder msg = new StringBuilder(value.length());
        int i = 0;

        while (i < value.length()) {
            final char chr = value.charAt(i);

            switch (chr) {
            case '"':
            case '\\':
                msg.append('\\').append(chr);
                break;

            case '\n':
                msg.append(JsonWriter2.strings[4]);
                break;

            case '\r':
                msg.append(JsonWriter2.strings[0]);
                break;

            case '\t':
                msg.append(JsonWriter2.strings[10]);
                break;

            case '\f':
                msg.append(JsonWriter2.strings[6]);
                break;

            case '\b':
                msg.append(JsonWriter2.strings[13]);
                break;

            default:
                if (chr < ' ') {
                    msg.append(String.format(com.quarelia.util.Locales.DEFAULT, JsonWriter2.strings[5], (int) chr));
                } else {
                    msg.append(chr);
                }
            }

            ++i;
        }

        return msg.toString();
    }
}
