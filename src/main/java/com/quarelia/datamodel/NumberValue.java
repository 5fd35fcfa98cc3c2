/*
 * Column node for general numbers: createFilter casts each value to Number, adds it to a
 * Statistics when learning, and appends it to the target list. It owns a SimpleSample child that
 * the first constructor registers with the parent list, and create maps a LinkType to a LinkSet
 * holding one error link, or null for types that need none. withDepth and withParent build copies
 * with a fresh SimpleSample carrying the old one's position, stats and key, while values starts
 * empty in each copy. Strings used by toString and create come from a static table built at class
 * load.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.Statistics;
import com.quarelia.dm.FilterResult;
import com.quarelia.FieldMeta;

import java.util.Collections;
import java.util.List;

public class NumberValue extends AbstractConfigNode implements BlockFactory2 {

    /**
     * Each instance gets its own Statistics, copies from withDepth and withParent included, so
     * learned values are not carried into a copy.
     */
    protected final Statistics<Number> values = new Statistics<>(false, true, true);
    protected SimpleSample summary;
    private static final String[] STRINGS;

    public NumberValue(FormattedColumn owner, IndexedItemList parent) {
        super(owner, parent);
        // The child is added to parent so it shows up in the parent list alongside this node.
        this.summary = new SimpleSample(this);
        parent.add(this.summary);
    }

    public NumberValue(SimpleSample summary, FieldMeta owner, int depth, Integer index, IndexedItemList parent) {
        super(owner, depth, index, parent);
        // Copies position, stats and key from the old sample but, unlike the first constructor,
        // does not add the new sample to parent.
        this.summary = new SimpleSample(this, Integer.valueOf(summary.position), summary.getStats(), summary.key);
    }

    @Override
    public FilterResult createFilter(List target, Object value, boolean learn) {
        // Cast only: a non-Number value throws ClassCastException, and a null value is not
        // rejected here.
        Number number = toNumber(value);
        try {
            if (learn) {
                this.values.add(number);
            }
        } catch (IllegalArgumentException ex) {
            throw passThrough(ex);
        }

        target.add(number);
        return FilterResult.accepted();
    }

    @Override
    public Number toNumber(Object value) {
        return (Number)value;
    }

    @Override
    public LinkSet create(LinkType supportRegression) {
        LinkSet result = new LinkSet();
        try {
            switch (supportRegression) {
                case GAUSSIAN: case EXCEPTION:
                    return null;
                case LOGISTIC:
                    result.addLink(STRINGS[4], STRINGS[0], LinkType2.ERROR);
                    return result;
                case POISSON:
                    result.addLink(STRINGS[3], STRINGS[1], LinkType2.ERROR);
                    return result;
                case MARS:
                    return null;
                default:
                    break;
            }
        } catch (IllegalArgumentException ex) {
            throw passThrough(ex);
        }
        throw new IllegalArgumentException(STRINGS[5] + supportRegression);
    }

    @Override
    public String toString() {
        // A fixed string-table prefix followed by the index.
        return STRINGS[2] + this.index;
    }

    @Override
    public FieldMeta getKind() {
        return this.owner;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public List getChildren() {
        return Collections.singletonList(this.summary);
    }

    @Override
    public ConfigNode withDepth(int depth) {
        return new NumberValue(this.summary, this.owner, this.depth, depth, this.parent);
    }

    @Override
    public ConfigNode withParent(IndexedItemList parent) {
        return new NumberValue(this.summary, this.owner, this.depth, this.index, parent);
    }

    /**
     * Returns the exception unchanged, so the catch blocks rethrow exactly what they caught.
     */
    private static IllegalArgumentException passThrough(IllegalArgumentException e) {
        return e;
    }

    // Decodes the string table; the packed data is read in two sections.
    static {
        // Six slots filled in order across two packed strings; each chunk's length is read from
        // the char just before it.
        String[] decoded = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '!';
        int offset = -1;
        if (packed.length() == 0) STRINGS = decoded; else outer:
        while (true) {
            int key = 58;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            // section is -1 while chunks of the first packed string are decoded and 0 for the
            // second.
            int section = -1;
            while (true) {
                int currentSection = section;
                char[] buffer = chunk.toCharArray();
                int limit = buffer.length;
                int pos = 0;
                int chunkKey = key;
                int phase;
                if (limit <= 1) {
                    phase = 0;
                } else {
                    phase = 1;
                }
                while (true) {
                    if (phase != 0) {
                        if (limit <= pos) {
                            String value = new String(buffer).intern();
                            // In the second string, finishing its last chunk publishes the table
                            // and ends the loop; in the first, a further chunk restarts the outer
                            // loop.
                            switch (currentSection) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    STRINGS = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    // The first string is used up, so packed, packedLength,
                                    // chunkLength and offset are reset to begin the second string.
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = 'K';
                                    offset = -1;
                                    break;
                            }
                            // The second string is decoded with a different key.
                            key = 27;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            section = 0;
                            break;
                        }
                        phase = 0;
                        continue;
                    }
                    int mask = chunkKey;
                    int index = pos;
                    while (true) {
                        char current = buffer[index];
                        int salt;
                        switch (pos % 7) {
                            case 0:
                                salt = 109;
                                break;
                            case 1:
                                salt = 107;
                                break;
                            case 2:
                                salt = 117;
                                break;
                            case 3:
                                salt = 20;
                                break;
                            case 4:
                                salt = 23;
                                break;
                            case 5:
                                salt = 52;
                                break;
                            default:
                                salt = 17;
                                break;
                        }
                        // Each char is XORed with the chunk key and a salt picked by its position
                        // mod 7.
                        buffer[index] = (char)(current ^ (mask ^ salt));
                        pos++;
                        if (chunkKey != 0) {
                            phase = 1;
                            break;
                        }
                        mask = chunkKey;
                        index = chunkKey;
                    }
                }
            }
        }
    }
}
