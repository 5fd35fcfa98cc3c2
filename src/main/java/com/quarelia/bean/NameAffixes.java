package com.quarelia.bean;

import com.google.gson.JsonElement;

public class NameAffixes {
    public final String name;
    public final String type;
    public final JsonElement json;
    public final String group;
    public final String section;
    public final String rawName;
    public final String strippedName;
    public final String strippedSuffix;
    private static final String[] FIELDS;

    // Strips the known affixes from both ends of rawName, repeating until nothing more changes.
    public NameAffixes(String name, String type, JsonElement json, String group, String section, String rawName) {
        boolean controlFlag = BeanFlags.isSet();
        this.name = name;
        this.type = type;
        this.json = json;
        this.group = group;
        this.section = section;
        this.rawName = rawName;
        String strippedName = "";
        String strippedSuffix = "";
        if (rawName != null) {
            String[] affixes = new String[]{FIELDS[1], FIELDS[0]};
            String currentName = rawName;
            while (true) {
                String previous = currentName;
                currentName = currentName.stripLeading();
                for (String prefix : affixes) {
                    if (currentName.startsWith(prefix)) {
                        currentName = currentName.substring(prefix.length());
                    }
                    if (controlFlag) {
                        break;
                    }
                }
                if (currentName.length() == previous.length() || controlFlag) break;
            }
            int prefixLen = rawName.length() - currentName.length();
            do {
                String previous = currentName;
                currentName = currentName.stripTrailing();
                for (String suffix : affixes) {
                    if (currentName.endsWith(suffix)) {
                        currentName = currentName.substring(0, currentName.length() - suffix.length());
                    }
                    if (controlFlag) break;
                }
                if (currentName.length() == previous.length()) break;
            } while (!controlFlag);
            int suffixLen = (rawName.length() - prefixLen) - currentName.length();
            if (currentName.isEmpty() && !controlFlag) {
                strippedName = rawName;
            } else {
                strippedName = rawName.substring(0, prefixLen) + rawName.substring(rawName.length() - suffixLen);
                strippedSuffix = currentName;
            }
        }
        this.strippedName = strippedName;
        this.strippedSuffix = strippedSuffix;
    }

    // Decodes the packed string table: each chunk is preceded by its length and XOR-masked.
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0005';
        int offset = -1;
        if (packedLength > 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 89;
                        break;
                    case 1:
                        mask = 19;
                        break;
                    case 2:
                        mask = 112;
                        break;
                    case 3:
                        mask = 123;
                        break;
                    case 4:
                        mask = 28;
                        break;
                    case 5:
                        mask = 94;
                        break;
                    default:
                        mask = 90;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (53 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        FIELDS = decoded;
    }
}
