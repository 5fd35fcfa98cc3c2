package com.quarelia;

class ChildLookup extends LookupChild {
    final LookupChild inner;
    final boolean shared;
    private static final String[] labels;
    
    ChildLookup(final boolean shared, final LookupChild inner) {
        this.shared = shared;
        this.inner = inner;
    }
    
    @Override
    AbstractLookup createDelegate() {
        return new ChainedTokenizer(this);
    }
    
    @Override
    public String toString() {
        return ChildLookup.labels[1] + this.inner + ChildLookup.labels[0];
    }
    
    static {
        // Decodes the label table.
        final String[] decoded = new String[2];
        int count = 0;
        final String data = "";
        final int dataLength = data.length();
        char chunkLength = '\u0005';
        int pos = -1;
        if (data.length() > 0) while (true) {
            ++pos;
            final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0: {
                        mask = 36;
                        break;
                    }
                    case 1: {
                        mask = 127;
                        break;
                    }
                    case 2: {
                        mask = 78;
                        break;
                    }
                    case 3: {
                        mask = 118;
                        break;
                    }
                    case 4: {
                        mask = 19;
                        break;
                    }
                    case 5: {
                        mask = 2;
                        break;
                    }
                    default: {
                        mask = 4;
                        break;
                    }
                }
                chars[j] = (char)(chars[j] ^ (22 ^ mask));
                ++j;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            break;
        }
        labels = decoded;
    }
}
