package com.quarelia.util;

import java.lang.management.MemoryUsage;

class MemoryUsageSnapshot {
    long committed, used, free, max;
    private static final String[] STRINGS;

    static {
        String[] decoded = new String[7];
        int count = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '\u0002';
        int index = -1;
        int key = 103;
        boolean last = false;
        while (!encoded.isEmpty()) {
            index++;
            char[] chars = encoded.substring(index, index + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 39;
                        break;
                    case 1:
                        mask = 69;
                        break;
                    case 2:
                        mask = 12;
                        break;
                    case 3:
                        mask = 90;
                        break;
                    case 4:
                        mask = 32;
                        break;
                    case 5:
                        mask = 96;
                        break;
                    default:
                        mask = 99;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            index += chunkLength;
            if (index < length) {
                chunkLength = encoded.charAt(index);
                continue;
            }
            if (last) {
                break;
            }
            // continue with the second encoded block
            encoded = "";
            length = "".length();
            chunkLength = '\u0007';
            index = -1;
            key = 95;
            last = true;
        }
        STRINGS = decoded;
    }

    MemoryUsageSnapshot(MemoryUsageSnapshot src) {
        this.committed = src.committed;
        this.used      = src.used;
        this.free      = src.free;
        this.max       = src.max;
    }
    
    MemoryUsageSnapshot(MemoryUsage src) {
        this.committed = src.getCommitted();
        this.used      = src.getUsed();
        this.free      = committed - used;
        this.max       = src.getMax();
    }
    
    boolean hasHeadroom() {
        return max < 0L || max > committed;
    }
    
    void expandCommitted() {
        long max = this.max;
        if( max < 0L ) max = committed + 104857600L;
        long delta = max - committed;
        if( delta <= 0L ) return;
        committed += delta;
        free += delta;
    }
    
    MemoryUsageSnapshot copy() {
        return new MemoryUsageSnapshot(this);
    }
    
    @Override
    public String toString() {
        if (max < 0L) {
            return JvmMemory.formatMegabytes(used) + STRINGS[6]
                + JvmMemory.formatMegabytes(committed) + STRINGS[4]
                + JvmMemory.formatMegabytes(free) + STRINGS[2];
        }
        else {
            return JvmMemory.formatMegabytes(used) + STRINGS[1]
                + JvmMemory.formatMegabytes(committed) + STRINGS[1]
                + JvmMemory.formatMegabytes(max) + STRINGS[0]
                + JvmMemory.formatMegabytes(free) + STRINGS[5]
                + JvmMemory.formatMegabytes(max - used) + STRINGS[3];
        }
    }
}
