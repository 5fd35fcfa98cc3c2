/*
 * Counts query cache hits and misses in one shared instance, using atomic counters so concurrent
 * increments are not lost. An enabled flag gates every record call; setEnabled turns recording
 * off, and consumeEnabled hands back the previous flag while switching recording back on and
 * clearing both counters. formatHitRate and summarize turn the current counts into text, joining
 * them with entries from a string table built once in the static block.
 */
package com.quarelia.queryapi;

import java.util.concurrent.atomic.AtomicInteger;

public class QueryStats {

    private static final boolean debugEnabled = false;

    /**
     * Starts true, so counting is on until a caller turns it off.
     */
    private boolean enabled = true;

    private final AtomicInteger hits = new AtomicInteger(0);
    private final AtomicInteger misses = new AtomicInteger(0);

    /**
     * The constructor is private and this is the only place an instance is made, so every caller
     * shares these counters.
     */
    public static final QueryStats INSTANCE = new QueryStats();

    /**
     * Filled once by the static block; formatHitRate and summarize read entries 0 to 3.
     */
    private static final String[] strings;

    static {
        // Decodes the string table used by this class.
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\t';
        int offset = -1;
        // The packed text is read as chunks, each preceded by a char that gives its length; the
        // first length is preset in chunkLength.
        if (packedLength == 0) strings = decoded; else decode: while (true) {
            int key = 22;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int stageCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int pos = 0;
                int limit = charCount;
                char[] buffer = chars;
                int keyCopy = key;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int limitCopy = limit;
                        char[] bufferAlias = buffer;
                        int keyAlias = keyCopy;
                        limit = limitCopy;
                        if (limitCopy <= pos) {
                            String value = new String(buffer).intern();
                            int limitAlias = limit;
                            // The first pass (stage -1) falls to default and, at its end, switches
                            // to a second packed text with a new key; stage 0 stores the last
                            // entries and publishes the table.
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    strings = decoded;
                                    break decode;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue decode;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0018';
                                    offset = -1;
                                    break;
                            }
                            key = 126;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int mixKey = keyCopy;
                    char[] target = buffer;
                    int index = pos;
                    while (true) {
                        char[] out = target;
                        int outIndex = index;
                        int mix = mixKey;
                        char original = target[index];
                        int salt;
                        switch (pos % 7) {
                            case 0:
                                salt = 30;
                                break;
                            case 1:
                                salt = 114;
                                break;
                            case 2:
                                salt = 95;
                                break;
                            case 3:
                                salt = 21;
                                break;
                            case 4:
                                salt = 64;
                                break;
                            case 5:
                                salt = 17;
                                break;
                            default:
                                salt = 107;
                                break;
                        }
                        out[outIndex] = (char) (original ^ (mix ^ salt));
                        pos++;
                        if (keyCopy != 0) {
                            pending = 1;
                            break;
                        }
                        mixKey = keyCopy;
                        target = buffer;
                        index = keyCopy;
                    }
                }
            }
        }
    }

    private QueryStats() {
        // Keep this private
    }

    /**
     * For example, after setEnabled(false) a recordHit is ignored, then consumeEnabled returns
     * false, zeroes both counts and lets the next recordHit count as 1.
     */
    public boolean consumeEnabled() {
        final boolean oldEnabled = enabled;
        enabled = true;
        reset();
        return oldEnabled;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The two counters are cleared one after the other, not as a single atomic step.
     */
    public void reset() {
        hits.set(0);
        misses.set(0);
    }

    private void touch() {
        if (!enabled) return;
    }

    /**
     * Returns before counting when recording is off, so disabled spans leave the counts unchanged.
     */
    public void recordMiss() {
        if (!enabled) return;
        misses.incrementAndGet();
        touch();
    }

    public void recordHit() {
        if (!enabled) return;
        hits.incrementAndGet();
        touch();
    }

    public String formatHitRate() {
        // The two counters are read separately, so the total reflects each read at its own moment.
        final int total = misses.get() + hits.get();
        // An empty result when nothing was recorded avoids dividing 0 by 0, which in float would
        // give NaN.
        if (total == 0) return "";
        // Computes the miss fraction, e.g. 1 miss and 3 hits give 1 / 4 = 0.25; INSTANCE is this
        // same object, so these are the same counters.
        final float missRate = QueryStats.INSTANCE.misses.floatValue() / total;
        return strings[1] + missRate;
    }

    public int getHits() {
        return hits.get();
    }

    public Object summarize() {
        // Misses are read before hits and placed between fixed text pieces from the string table,
        // producing a String typed as Object.
        final int misses = QueryStats.this.misses.get();
        final int hits = QueryStats.this.hits.get();
        return strings[2] + misses + strings[0] + hits + strings[3];
    }
}
