package com.quarelia.util;

import com.quarelia.util.res.Resource;

import javax.sound.sampled.Clip;

class ClipLoader extends ClipLoaderBase {
    private final Resource clipSource;

    @Override
    protected Clip openClip() throws Exception {
        try {
            if (this.clipSource == null) {
                throw new Exception(strings[1]);
            }
        } catch (Exception exc) {
            throw passThrough(exc);
        }
        return loadClip(this.clipSource);
    }

    public ClipLoader(Resource clipSource) {
        super((clipSource == null) ? strings[0] : clipSource.getName());
        this.clipSource = clipSource;
    }

    private static Exception passThrough(Exception exc) {
        return exc;
    }

    private static final String[] strings;

    // Decodes the string table chunk by chunk.
    static {
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0004';
        int pos = -1;
        while (!encoded.isEmpty()) {
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 78;
                        break;
                    case 1:
                        mask = 66;
                        break;
                    case 2:
                        mask = 32;
                        break;
                    case 3:
                        mask = 125;
                        break;
                    case 4:
                        mask = 39;
                        break;
                    case 5:
                        mask = 56;
                        break;
                    default:
                        mask = 127;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (34 ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(pos);
            } else {
                break;
            }
        }
        strings = decoded;
    }
}
