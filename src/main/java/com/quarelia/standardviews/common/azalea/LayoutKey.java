/*
 * A value key that bundles one set of layout settings: series selector, value calculator, an
 * index, sort mode, selection, range options, and the limit and reverse flags. Two keys with the
 * same settings compare equal and hash alike. equals checks the fields in turn and returns false
 * at the first mismatch. limitInclusive counts only when hasLimit is set, and fixed only when
 * reversed is set. toString joins fragments from a decoded string table into a readable label.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.bean.Bean;
import com.quarelia.util.HashUtils;
import com.quarelia.util.ValueUtils;

/**
 * Identifies a set of layout settings.
 * 
 */
class LayoutKey {
    final SeriesSelector layoutModel;
    final ValueCalculator dataSource;
    /**
     * Set from the constructor's layer argument. toString leaves it out when it equals
     * Integer.MAX_VALUE.
     */
    final int index;
    final SortMode mode;
    final boolean selected;
    final AxisSortOptions range;
    final boolean hasLimit;
    final boolean limitInclusive;
    final boolean reversed;
    final boolean fixed;

    LayoutKey(
            SeriesSelector layoutModel,
            ValueCalculator source,
            int layer,
            SortMode mode,
            boolean selected,
            AxisSortOptions range,
            boolean hasLimit,
            boolean limitInclusive,
            boolean reversed,
            boolean fixed) {
        this.layoutModel = layoutModel;
        this.dataSource = source;
        this.index = layer;
        this.mode = mode;
        this.selected = selected;
        this.range = range;
        this.hasLimit = hasLimit;
        this.limitInclusive = limitInclusive;
        this.reversed = reversed;
        this.fixed = fixed;
    }

    @Override
    public boolean equals(Object object) {
        // Null or an object of any other class gives false.
        if (!(object instanceof LayoutKey)) {
            return false;
        }
        LayoutKey other = (LayoutKey) object;
        // Object fields are compared through ValueUtils.equalObjects, while the enum mode and the
        // primitive fields use !=.
        if (!ValueUtils.equalObjects(this.layoutModel, other.layoutModel)) {
            return false;
        }
        if (!ValueUtils.equalObjects(this.dataSource, other.dataSource)) {
            return false;
        }
        if (this.index != other.index) {
            return false;
        }
        if (this.mode != other.mode) {
            return false;
        }
        if (this.selected != other.selected) {
            return false;
        }
        if (!ValueUtils.equalObjects(this.range, other.range)) {
            return false;
        }
        if (this.hasLimit != other.hasLimit) {
            return false;
        }
        // Two keys without a limit are equal whatever their limitInclusive flags hold.
        if (this.hasLimit) {
            if (this.limitInclusive != other.limitInclusive) {
                return false;
            }
        }
        if (this.reversed != other.reversed) {
            return false;
        }
        // Likewise, fixed is ignored when neither key is reversed.
        if (this.reversed) {
            if (this.fixed != other.fixed) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Starts from seed 23 and folds in the fields in the same order equals checks them.
        int hash = HashUtils.hashObject(23, this.layoutModel);
        Bean[] settings = SplitPath.getActiveSettings();
        hash = HashUtils.hashObject(hash, this.dataSource);
        hash = HashUtils.hashInt(hash, this.index);
        hash = HashUtils.hashInt(hash, this.mode.ordinal());
        hash = HashUtils.hashInt(hash, this.selected ? (this.limitInclusive ? 1 : 2) : 0);
        hash = HashUtils.hashObject(hash, this.range);
        // Maps the two flags to 0 (no limit), 1 (inclusive) or 2 (exclusive). A key without a
        // limit therefore hashes the same whatever limitInclusive holds, matching equals.
        hash = HashUtils.hashInt(hash, this.hasLimit ? (this.limitInclusive ? 1 : 2) : 0);
        // Same three-way folding: 0 when not reversed, 1 when reversed and fixed, 2 when reversed
        // and not fixed.
        hash = HashUtils.hashInt(hash, this.reversed ? (this.fixed ? 1 : 2) : 0);
        if (settings == null) {
            Bean.setActiveKeys(new String[1]);
        }
        return hash;
    }

    @Override
    public String toString() {
        ValueCalculator s = this.dataSource;
        // Integer.MAX_VALUE means no index, and then the index part is left out.
        String v = (this.index < Integer.MAX_VALUE) ? stringTable[2] + this.index : "";
        SortMode m = this.mode;
        String sel = this.selected ? stringTable[6] : "";
        String lim = this.hasLimit ? stringTable[0] + (this.limitInclusive ? stringTable[7] : stringTable[4]) : "";
        String rev = this.reversed ? stringTable[3] + (this.fixed ? "" : stringTable[8]) : "";
        // Joins the parts in a fixed order: table entry 5, then the calculator, index, mode and
        // table entry 1, then the selection, limit and reverse parts.
        return stringTable[5] + s + v + m + stringTable[1] + sel + lim + rev + "";
    }

    /**
     * Holds the nine fragments used by toString; the static block fills it once.
     */
    private static final String[] stringTable;
    static {
        // Decodes the packed string table, stored in two length-prefixed parts.
        String[] temp = new String[9];
        int index = 0;
        String masked = "";
        int total = "".length();
        int partLength = 10;
        int position = -1;
        int seed = 21;
        boolean lastPart = false;
        // Each run of characters after the first starts just past a length character that follows
        // the previous run. The first run has a fixed length of 10.
        if (masked.length() != 0) while (true) {
            position++;
            char[] chars = masked.substring(position, position + partLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                case 0:
                    mask = 102;
                    break;
                case 1:
                    mask = 18;
                    break;
                case 2:
                    mask = 45;
                    break;
                case 3:
                    mask = 124;
                    break;
                case 4:
                    mask = 125;
                    break;
                case 5:
                    mask = 68;
                    break;
                default:
                    mask = 20;
                    break;
                }
                // The mask is the part's seed XORed with a key chosen by position modulo seven.
                // The seed is 21 for the first part and 91 for the second.
                chars[i] = (char) (chars[i] ^ (seed ^ mask));
                i++;
            } while (i < chars.length);
            // Decoded runs fill temp in order across both parts.
            temp[index++] = new String(chars).intern();
            position += partLength;
            if (position < total) {
                partLength = masked.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            // After the first part, the loop runs once more over the second part, starting with
            // length 3 and seed 91. lastPart ends the loop after that part.
            masked = "";
            total = "".length();
            partLength = 3;
            position = -1;
            seed = 91;
            lastPart = true;
        }
        stringTable = temp;
    }
}
