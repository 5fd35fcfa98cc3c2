package com.quarelia.dm._legacy;

import javax.swing.Icon;

import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;

class ConnectionNodeFactory extends LeafHolder<MdxCubeSource> {
    final ConnectionSettings settings;
    private static final String[] strings;

    // Decodes the string constants of this class
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char segmentLength = '\u000b';
        int pos = -1;
        if (packed.length() > 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 99;
                        break;
                    case 1:
                        mask = 81;
                        break;
                    case 2:
                        mask = 62;
                        break;
                    case 3:
                        mask = 26;
                        break;
                    case 4:
                        mask = 9;
                        break;
                    case 5:
                        mask = 65;
                        break;
                    default:
                        mask = 14;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (11 ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos < packedLength) {
                segmentLength = packed.charAt(pos);
                continue;
            }
            break;
        }
        strings = decoded;
    }

    ConnectionNodeFactory(ConnectionSettings settings) {
        this.settings = settings;
    }

    @Override
    public ItemNode createNode() {
        return new ConnectionNode();
    }

    @Override
    public ItemNode createNodeFrom(MdxCubeSource source) {
        return new ConnectionNode(source.connectionDetails);
    }

    @Override
    public String getName() {
        return Messages.lookup(strings[0]);
    }

    @Override
    public Icon getIcon() {
        return IconLoader.load(strings[1]);
    }
}
