/*
 * Supplies the variant stored in ProductVariant.secondary. Every text value comes from a ten-entry
 * table built once in the static block, and the getters return fixed indices, constants or flags.
 * getBaseUrl and getUpdateUrl pass table entries through Messages.get. createLayout builds a
 * ServiceSetup for the given Database with fixed sizing numbers. The variant reports itself as
 * portable and updatable, adds no extra plugins and allows widths from 3000 to 6000.
 */
package com.quarelia;

import java.util.Collections;
import java.util.List;

import com.quarelia.util.Messages;

class ProductConfig extends ProductVariant {
    /**
     * Filled once by the static block and read only at fixed indices: 0 toString, 1 website, 2
     * resource path, 3 company, 4 base URL prefix, 5 and 6 message keys, 7 settings key, 8 product
     * id, 9 name.
     */
    private static final String[] strings;

    @Override
    public String getName() {
        return strings[9];
    }

    static {
        String[] decoded = new String[10];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\b';
        int offset = -1;
        int key = 33;
        boolean secondPart = false;
        // Each pass takes chunkLength chars after offset and XORs each one with key ^ mask, where
        // mask cycles through seven values by position. It stores the result, then reads the next
        // chunk's length from the char just past the chunk. When the first source runs out, it
        // switches once to the second source with key 3.
        if (packedLength > 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 35;
                        break;
                    case 1:
                        mask = 111;
                        break;
                    case 2:
                        mask = 51;
                        break;
                    case 3:
                        mask = 87;
                        break;
                    case 4:
                        mask = 109;
                        break;
                    case 5:
                        mask = 4;
                        break;
                    default:
                        mask = 50;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }
            // the remaining entries are packed separately with another key
            packed = "";
            packedLength = ""
                    .length();
            chunkLength = '!';
            offset = -1;
            key = 3;
            secondPart = true;
        }
        strings = decoded;
    }

    @Override
    String getBaseUrl() {
        String[] strings2 = strings;
        String s = "";
        // The result is the entry at index 4 followed by the message that Messages.get returns for
        // the key at index 5.
        s += Messages.get(strings2[5]);
        return strings[4] + s;
    }

    @Override
    ServiceSetup createLayout(Database database) {
        CommandFactory javaVersion = CommandFactory.ofDefault();
        // One CommandFactory instance is shared by both helpers, so they work from the same
        // default.
        return new ServiceSetup(
                database,
                2000,
                600,
                600,
                Integer.MAX_VALUE,
                new RemoteInfoProvider(database, javaVersion),
                new ResourceTask(database, javaVersion));
    }

    @Override
    String getUpdateUrl() {
        return Messages.get(strings[6]);
    }

    @Override
    String getProductId() {
        return strings[8];
    }

    @Override
    boolean isPortable() {
        return true;
    }

    @Override
    boolean supportsUpdates() {
        return true;
    }

    @Override
    String getSettingsKey() {
        return strings[7];
    }

    @Override
    List<String> getExtraPlugins() {
        return Collections.emptyList();
    }

    @Override
    String getCompany() {
        return strings[3];
    }

    @Override
    public String getResourcePath() {
        return strings[2];
    }

    @Override
    public String getWebsite() {
        return strings[1];
    }

    @Override
    public int getMinWidth() {
        return 3000;
    }

    @Override
    public int getMaxWidth() {
        return 6000;
    }

    @Override
    public String toString() {
        return strings[0];
    }
}
