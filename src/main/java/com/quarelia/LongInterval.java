package com.quarelia;

import java.util.BitSet;

import org.jdom2.Element;

import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.ObjectWriter;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.LongCompare;
import com.quarelia.util.Messages;
import com.quarelia.util.TypeTokens;

public class LongInterval extends AbstractStringValue implements IndexSelection {
    protected long lowerBound;
    protected long upperBound;
    protected boolean exclusiveEnd;

    public LongInterval() {
    }

    public LongInterval(LongInterval source) {
        super(source);
        this.lowerBound = source.lowerBound;
        this.upperBound = source.upperBound;
        this.exclusiveEnd = source.exclusiveEnd;
    }

    @Override
    public LongInterval get2() {
        return new LongInterval(this);
    }

    public LongInterval(String sID, long aLowerBound) {
        this(sID, aLowerBound, aLowerBound);
    }

    public LongInterval shift(long offset) {
        LongInterval shifted = this.get2();
        if (shifted.lowerBound != -9223372036854775807L) {
            shifted.lowerBound += offset;
        }
        if (shifted.upperBound != Long.MAX_VALUE) {
            shifted.upperBound += offset;
        }
        return shifted;
    }

    @Override
    protected int subclassHash() {
        return (int) this.lowerBound + (int) (this.lowerBound >> 32)
                + (int) this.upperBound + (int) (this.upperBound >> 32);
    }

    public LongInterval(String sID, long aLowerBound, long aUpperBound) {
        this(sID, aLowerBound, aUpperBound, false);
    }

    public LongInterval(String sID, long aLowerBound, long aUpperBound, boolean isEndExclusive) {
        super(sID);
        this.lowerBound = Math.min(aLowerBound, aUpperBound);
        this.upperBound = Math.max(aLowerBound, aUpperBound);
        this.exclusiveEnd = isEndExclusive && aLowerBound != aUpperBound;
    }

    public LongInterval(DataTable2 dataTable, int nIndex, long aLowerBound) {
        this(dataTable, nIndex, aLowerBound, aLowerBound);
    }

    public LongInterval(DataTable2 dataTable, int nIndex, long aLowerBound, long aUpperBound) {
        this(dataTable, nIndex, aLowerBound, aUpperBound, false);
    }

    public LongInterval(DataTable2 dataTable, int nIndex, long aLowerBound, long aUpperBound, boolean isEndExclusive) {
        super(dataTable, nIndex);
        this.lowerBound = Math.min(aLowerBound, aUpperBound);
        this.upperBound = Math.max(aLowerBound, aUpperBound);
        this.exclusiveEnd = isEndExclusive && aLowerBound != aUpperBound;
    }

    public boolean isEndExclusive() {
        return exclusiveEnd;
    }

    public long getLowerBound() {
        return lowerBound;
    }

    public long getUpperBound() {
        return upperBound;
    }

    public long getLastValue() {
        if (exclusiveEnd) {
            return upperBound - 1;
        }
        return upperBound;
    }

    public boolean isEmpty() {
        if (lowerBound == upperBound) {
            return !exclusiveEnd;
        } else if (lowerBound == (upperBound - 1)) {
            return exclusiveEnd;
        }
        return false;
    }

    public long getSingleValue() {
        if (lowerBound == upperBound && !exclusiveEnd) {
            return lowerBound;
        } else if (lowerBound == (upperBound - 1) && exclusiveEnd) {
            return lowerBound;
        }
        throw new IllegalArgumentException(stringTable7[8]); //$NON-NLS-1$
    }

    public boolean hasLowerBound() {
        return lowerBound > -9223372036854775807L;
    }

    public boolean hasUpperBound() {
        return upperBound < Long.MAX_VALUE;
    }

    public boolean hasExclusiveEnd() {
        return exclusiveEnd;
    }

    @Override
    public boolean matchesIndex(DataTable2 table, int index, int row) {
        return contains(((Number) table.getCellValue(index, row)).intValue());
    }

    @Override
    public boolean contains(int intValue) {
        return containsValue(intValue);
    }

    @Override
    public BitSet getBits(int maxCount) {
        long lower = !this.hasLowerBound() ? 0 : Math.max(0, lowerBound);
        if (lower >= maxCount) {
            return new BitSet(0);
        }
        long upper = !this.hasUpperBound() ? maxCount - 1
                : (exclusiveEnd ? (upperBound - 1) : upperBound);
        if (upper < 0) {
            return new BitSet(0);
        } else if (upper >= maxCount) {
            upper = maxCount - 1;
        }
        if (upper < lower) {
            return new BitSet(0);
        }
        final BitSet bitset = new BitSet((int) (1 + upper));
        bitset.set((int) lower, (int) (1 + upper));
        return bitset;
    }

    public boolean containsValue(long lValue) {
        if (exclusiveEnd) {
            return lowerBound <= lValue && lValue < upperBound;
        } else {
            return lowerBound <= lValue && lValue <= upperBound;
        }
    }

    @Override
    public String describe(TextDecorator converter) {
        String txt = this.value;
        if (converter.active) {
            txt = stringTable7[10] + converter.decorateSafe(txt) + stringTable7[15];
        }
        if (lowerBound != upperBound && (upperBound != lowerBound + 1 || !exclusiveEnd)) {
            if (converter.forceWrap) {
                return converter.decorateNode(this, txt + formatWith(converter));
            } else {
                return converter.decorateNode(this, txt + " " + formatWith(converter)); //$NON-NLS-1$
            }
        } else {
            return super.describe(converter);
        }
    }

    @Override
    public String formatWith(TextDecorator converter) {
        if (lowerBound == upperBound || (upperBound == lowerBound + 1) && exclusiveEnd) {
            return wrapChar(this.lowerBound, converter.provider, converter.affixes);
        } else if (this.hasLowerBound() && this.hasUpperBound()) {
            final long u = !exclusiveEnd ? this.upperBound + 1 : this.upperBound;
            if (converter.forceWrap || converter.caseSensitive) {
                return Messages.format(stringTable7[13], wrapChar(this.lowerBound, converter.provider, converter.affixes), wrapChar(u, converter.provider, converter.affixes));
            } else {
                return Messages.format(stringTable7[1], wrapChar(this.lowerBound, converter.provider, converter.affixes), wrapChar(u, converter.provider, converter.affixes));
            }
        } else if (this.hasLowerBound() && lowerBound == 1) {
            //positive
            if (converter.forceWrap) {
                return Messages.getString(stringTable7[17]); //$NON-NLS-1$
            } else {
                return Messages.format(stringTable7[19], ""); //$NON-NLS-1$
            }
        } else if (this.hasLowerBound()) {
            if (converter.forceWrap || converter.caseSensitive) {
                return wrapChar(converter, '>') + stringTable7[25] + wrapChar(this.lowerBound, converter.provider, converter.affixes);
            } else {
                return Messages.format(stringTable7[3], wrapChar(this.lowerBound, converter.provider, converter.affixes));
            }
        } else if (this.hasUpperBound() && (exclusiveEnd && upperBound == 0 || !exclusiveEnd && upperBound == -1)) {
            //negative
            if (converter.forceWrap) {
                return Messages.getString(stringTable7[14]); //$NON-NLS-1$
            } else {
                return Messages.format(stringTable7[16], ""); //$NON-NLS-1$
            }
        } else if (this.hasUpperBound()) {
            if (exclusiveEnd) {
                if (converter.forceWrap || converter.caseSensitive) {
                    return wrapChar(converter, '<') + " " + wrapChar(this.upperBound, converter.provider, converter.affixes); //$NON-NLS-1$
                } else {
                    return Messages.format(stringTable7[20], wrapChar(this.upperBound, converter.provider, converter.affixes));
                }
            } else {
                if (converter.forceWrap || converter.caseSensitive) {
                    return wrapChar(converter, '<') + stringTable7[7] + wrapChar(this.upperBound, converter.provider, converter.affixes);
                } else {
                    return Messages.format(stringTable7[5], wrapChar(this.upperBound, converter.provider, converter.affixes));
                }
            }
        } else {
            return stringTable7[9];
        }
    }

    @Override
    public NamedElement resolve(SerializerOptions exp) {
        NamedElement elem = super.resolve(exp);
        if (lowerBound != Long.MIN_VALUE) {
            elem.setAttribute(stringTable7[4], String.valueOf(lowerBound)); //$NON-NLS-1$
        } else {
            elem.setAttribute(stringTable7[18], stringTable7[0]); //$NON-NLS-1$
        }
        if (upperBound != Long.MIN_VALUE) {
            elem.setAttribute(stringTable7[6], String.valueOf(upperBound)); //$NON-NLS-1$
        } else {
            elem.setAttribute(stringTable7[24], stringTable7[12]); //$NON-NLS-1$
        }
        elem.setAttribute(stringTable7[22], String.valueOf(exclusiveEnd)); //$NON-NLS-1$
        return elem;
    }

    @Override
    public void load(SerializerOptions exp, Element elem) throws ClassNotFoundException, IllegalAccessException,
            InstantiationException {
        super.load(exp, elem);
        try {
            if (elem.getAttributeValue(stringTable7[4]).equals(stringTable7[12])) {
                this.lowerBound = Long.MIN_VALUE;
            } else {
                this.lowerBound = elem.getAttribute(stringTable7[4]).getLongValue();
            }
            if (elem.getAttributeValue(stringTable7[6]).equals(stringTable7[12])) {
                this.upperBound = Long.MIN_VALUE;
            } else {
                this.upperBound = elem.getAttribute(stringTable7[6]).getLongValue();
            }
            this.exclusiveEnd = elem.getAttribute(stringTable7[2]).getBooleanValue();
        } catch (Exception ex) {
            ErrorReporter3.printAndReport(ex);
            throw new InstantiationException(ex.toString());
        }
    }

    @Override
    public void save(ObjectWriter out) {
        super.save(out);
        out.writeLong(this.lowerBound);
        out.writeLong(this.upperBound);
        out.writeBoolean(this.exclusiveEnd);
    }

    @Override
    protected int compareSameType(AbstractStringValue obj) {
        LongInterval interval = (LongInterval) obj;
        int result = LongCompare.compare(this.lowerBound, interval.lowerBound);
        if (result != 0) {
            return result;
        }
        return LongCompare.compare(this.upperBound, interval.upperBound);
    }

    @Override
    public boolean matches(DataTable2 dt, boolean matchEmpty) {
        if (!super.matches(dt, matchEmpty)) {
            return false;
        }
        return matchesSequenceType(dt);
    }

    protected boolean matchesSequenceType(DataTable2 dt) {
        int index = findIndex(dt, false);
        if (dt.getColumnType(index) != TypeTokens.INTEGER && dt.getColumnType(index) != TypeTokens.LONG) {
            return false;
        }
        return true;
    }

    @Override
    public boolean accept(ResolverBase root) throws FilterException {
        boolean result = super.accept(root);
        if (root instanceof IndexedResolver) {
            int index = findIndex(root.store, false);
            int key = ((IndexedResolver) root).indexOfKey();
            if (index == key && root.store.getColumnType(index) == TypeTokens.LONG) {
                throw new FilterException();
            }
        }
        return result;
    }

    @Override
    public boolean isPure() {
        return true;
    }

    protected BitSet bitSetFromSuper(DataTable2 dt) {
        return super.computeBitSet(dt);
    }

    @Override
    protected BitSet computeBitSet(DataTable2 dt) {
        final long lower = this.lowerBound;
        long upper = this.upperBound;
        if (this.exclusiveEnd) {
            upper--;
        }
        return bitSetFromIndexRange(dt.getColumn(this.indexIn(dt)), lower, upper);
    }


    static BitSet bitSetFromIndexRange(final AbstractNode analyticRoot, long rangeStart, long rangeEnd) {
        final DataModel sdc = analyticRoot.getValueStore();
        if (!(sdc instanceof LongDataModel)) {
            throw new IllegalStateException(stringTable7[23] + sdc.getClass());
        }
        LongDataModel store = (LongDataModel) sdc;
        final int[] start = store.lookupRange(rangeStart, null);
        final int[] end = store.lookupRange(rangeEnd, null);

        int minIndex = start[0] >= 0 ? start[0] : -start[0] - 1;
        int maxIndex = end[1] >= 0 ? end[1] : -end[1] - 1 - 1;
        if (minIndex >= analyticRoot.getSize()) {
            return new BitSet(0);
        } else if (maxIndex < 0) {
            return new BitSet(0);
        } else if (maxIndex < minIndex) {
            return new BitSet(0);
        } else {
            return sdc.getBits(minIndex, maxIndex);
        }
    }

    public static LongInterval ofPositive(String id) {
        return new LongInterval(id, 1, Long.MAX_VALUE, false);
    }

    public static LongInterval ofNegative(String id) {
        return new LongInterval(id, -9223372036854775807L, -1, false);
    }

    public static LongInterval nonPositive(String id) {
        return new LongInterval(id, -9223372036854775807L, 0, false);
    }

    public static LongInterval nonNegative(String id) {
        return new LongInterval(id, 0, Long.MAX_VALUE, false);
    }

    public static LongInterval ofPositiveSequence(DataTable2 dt, int index) {
        return new LongInterval(dt, index, 1, Long.MAX_VALUE, false);
    }

    public static LongInterval ofNegativeSequence(DataTable2 dt, int index) {
        return new LongInterval(dt, index, -9223372036854775807L, -1, false);
    }

    public static LongInterval greaterThan(DataTable2 dt, int index, long a) {
        return new LongInterval(dt, index, a + 1, Long.MAX_VALUE);
    }

    public static LongInterval atLeast(DataTable2 dt, int index, long a) {
        return new LongInterval(dt, index, a, Long.MAX_VALUE);
    }

    public static LongInterval lessThan(DataTable2 dt, int index, long a) {
        return new LongInterval(dt, index, -9223372036854775807L, a - 1);
    }

    public static LongInterval atMost(DataTable2 dt, int index, long a) {
        return new LongInterval(dt, index, -9223372036854775807L, a);
    }

    public static LongInterval exactly(DataTable2 dt, int index, long a) {
        return new LongInterval(dt, index, a, a);
    }

    public static LongInterval greaterThan(long a) {
        return new LongInterval(stringTable7[11], a + 1, Long.MAX_VALUE);
    }

    public static LongInterval atLeast(long a) {
        return new LongInterval(stringTable7[11], a, Long.MAX_VALUE);
    }

    public static LongInterval lessThan(long a) {
        return new LongInterval(stringTable7[11], -9223372036854775807L, a - 1);
    }

    public static LongInterval atMost(long a) {
        return new LongInterval(stringTable7[11], -9223372036854775807L, a);
    }

    public static LongInterval exactly(long a) {
        return new LongInterval(stringTable7[21], a, a);
    }

    public static LongInterval between(long a, long b) {
        return new LongInterval(stringTable7[11], a, b);
    }

    private static final String[] stringTable7;
    // Decodes the string table: each part is XORed with a per-part key and a 7-entry mask
    static {
        String[] table = new String[26];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char partLength = '\u0004';
        int pos = -1;
        if (dataLength == 0) stringTable7 = table; else outer:
        while (true) {
            int key = 7;
            pos++;
            String part = data.substring(pos, pos + partLength);
            int mode = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int j = 0;
                do {
                    int mask;
                    switch (j % 7) {
                        case 0:
                            mask = 87;
                            break;
                        case 1:
                            mask = 68;
                            break;
                        case 2:
                            mask = 7;
                            break;
                        case 3:
                            mask = 15;
                            break;
                        case 4:
                            mask = 93;
                            break;
                        case 5:
                            mask = 100;
                            break;
                        default:
                            mask = 26;
                            break;
                    }
                    chars[j] = (char) (chars[j] ^ (key ^ mask));
                    j++;
                } while (j < chars.length);
                String decoded = new String(chars).intern();
                switch (mode) {
                    case 0:
                        table[count++] = decoded;
                        if ((pos += partLength) < dataLength) {
                            partLength = data.charAt(pos);
                            break;
                        }
                        stringTable7 = table;
                        break outer;
                    default:
                        table[count++] = decoded;
                        if ((pos += partLength) < dataLength) {
                            partLength = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        dataLength = "".length();
                        partLength = '\u0003';
                        pos = -1;
                        break;
                }
                key = 66;
                pos++;
                part = data.substring(pos, pos + partLength);
                mode = 0;
            }
        }
    }
}
