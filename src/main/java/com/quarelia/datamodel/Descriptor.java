package com.quarelia.datamodel;

import java.util.List;

public final class Descriptor {
    public final String name;
    public final String type;
    public final String label;
    public final List<String> items;
    public final int count;
    private static final String[] strings;

    // Decodes the string table from its masked, length-prefixed chunks.
    static {
        String[] decoded = new String[9];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '1';
        int pos = -1;
        int key = 46;
        boolean lastBlock = false;
        if (packed.length() > 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 44;
                        break;
                    case 1:
                        mask = 102;
                        break;
                    case 2:
                        mask = 77;
                        break;
                    case 3:
                        mask = 54;
                        break;
                    case 4:
                        mask = 107;
                        break;
                    case 5:
                        mask = 3;
                        break;
                    default:
                        mask = 17;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0002';
            pos = -1;
            key = 65;
            lastBlock = true;
        }
        strings = decoded;
    }

    Descriptor(String name, String type, String label, List<String> items, int count) {
        this.name = name;
        this.type = type;
        this.label = label;
        this.items = items;
        this.count = count;
    }

    /**
     * The formula type of the managed field: the nullable type of the kind its type names (BOOLEAN, DATE, STRING,
     * DOUBLE, LONG, SUBSET); any type where the name is no kind.
     */
    public com.quarelia.DataType getQueryTable() {
        final String kind = this.type == null ? "" : this.type.trim().toUpperCase(java.util.Locale.ROOT);
        switch (kind) {
            case "BOOLEAN":
                return com.quarelia.ValueTypes.nullableBoolean();
            case "DATE":
                return com.quarelia.ValueTypes.nullableDate();
            case "STRING":
                return com.quarelia.ValueTypes.nullableString();
            case "DOUBLE":
                return com.quarelia.ValueTypes.nullableDouble();
            case "LONG":
                return com.quarelia.ValueTypes.nullableLong();
            case "SUBSET":
                return com.quarelia.ValueTypes.nullableSubset();
            default:
                return com.quarelia.ValueTypes.getAllTypes();
        }
    }

    /** The value of the managed field that formulas read: its items. */
    public Object getValue() {
        return this.items;
    }

    public String describe() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(strings[1]).append(this.name).append(strings[3]).append(this.label).append(strings[0]).append(this.type).append(strings[7]);
        if (this.items != null && !this.items.isEmpty()) {
            stringBuilder.append(strings[6]);
            int n = 0;
            for (String string3 : this.items) {
                if (n++ > 0) {
                    stringBuilder.append(strings[5]);
                }
                stringBuilder.append("").append(string3).append("");
            }
            stringBuilder.append(strings[2]).append(this.count).append(strings[4]);
        }
        stringBuilder.append(strings[8]);
        return stringBuilder.toString();
    }
}
