package com.quarelia.queryapi;

import com.quarelia.AbstractCachedBitSet;
import com.quarelia.ChangeEvent2;
import com.quarelia.DataTable2;
import com.quarelia.ResolverBase;
import com.quarelia.TextDecorator;
import com.quarelia.UnexpectedFileFormatException;
import com.quarelia.bean.Bean;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.ObjectWriter;
import com.quarelia.util.GeoUtils;
import com.quarelia.util.ValueUtils;

import org.jdom2.Element;

final class ToleranceFilter extends AbstractCachedBitSet {
    private final String leftColumn;
    private final String rightColumn;
    private final double scale;
    private final double offset;
    private final double threshold;

    private int leftIndex;
    private int rightIndex;

    // Nesting count of onBegin calls; column indices are resolved on the outermost one.
    private int depth;

    private static final String[] MESSAGES;

    // Decodes the message table from length-prefixed chunks whose characters are XOR-masked by position.
    static {
        final String[] decoded = new String[12];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0005';
        int pos = -1;
        int key = 65;
        boolean secondBlock = false;
        if (packedLength > 0) while (true) {
            ++pos;
            final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 51;
                        break;
                    case 1:
                        mask = 72;
                        break;
                    case 2:
                        mask = 91;
                        break;
                    case 3:
                        mask = 30;
                        break;
                    case 4:
                        mask = 101;
                        break;
                    case 5:
                        mask = 99;
                        break;
                    default:
                        mask = 92;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                ++j;
            } while (chars.length > j);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u000e';
            pos = -1;
            key = 81;
            secondBlock = true;
        }
        MESSAGES = decoded;
    }

    ToleranceFilter(final String leftColumn, final String rightColumn, final double scale, final double offset, final double threshold) {
        this.leftIndex = -1;
        this.rightIndex = -1;
        this.depth = 0;
        this.leftColumn = leftColumn;
        this.rightColumn = rightColumn;
        this.scale = scale;
        this.offset = offset;
        this.threshold = threshold;
    }

    private ToleranceFilter(final ToleranceFilter other) {
        super(other);
        this.leftIndex = -1;
        this.rightIndex = -1;
        this.depth = 0;
        this.leftColumn = other.leftColumn;
        this.rightColumn = other.rightColumn;
        this.scale = other.scale;
        this.offset = other.offset;
        this.threshold = other.threshold;
    }

    @Override
    protected void onBegin(final DataTable2 table) {
        super.onBegin(table);
        if (this.depth == 0) {
            this.leftIndex = table.columnIndex(this.leftColumn);
            this.rightIndex = table.columnIndex(this.rightColumn);
        }
        ++this.depth;
    }

    @Override
    protected void onEnd() {
        super.onEnd();
        --this.depth;
        if (this.depth == 0) {
            this.leftIndex = -1;
            this.rightIndex = -1;
        }
    }

    @Override
    public void attach(final AbstractCachedBitSet other) {
        super.attach(other);
        final ToleranceFilter source = (ToleranceFilter)other;
        this.leftIndex = source.leftIndex;
        this.rightIndex = source.rightIndex;
        this.depth = source.depth;
    }

    @Override
    protected boolean testBitImpl(final DataTable2 table, final int row) {
        if (this.leftIndex < 0 || this.rightIndex < 0) {
            return false;
        }
        final double lat1 = table.getDouble(this.leftIndex, row);
        if (lat1 == -1.7976931348623157E308 || !Double.isFinite(lat1)) {
            return false;
        }
        final double lon1 = table.getDouble(this.rightIndex, row);
        if (lon1 == -1.7976931348623157E308 || !Double.isFinite(lon1)) {
            return false;
        }
        final double distance = GeoUtils.distanceKm(lat1, lon1, this.scale, this.offset);
        return distance <= this.threshold;
    }

    @Override
    public boolean isPure() {
        return false;
    }

    @Override
    public boolean matches(final DataTable2 source, final boolean deep) {
        if (source.columnIndex(this.leftColumn) < 0) {
            return false;
        }
        if (source.columnIndex(this.rightColumn) < 0) {
            return false;
        }
        return true;
    }

    @Override
    public boolean supports(final String columnName) {
        if (!ValueUtils.equalIgnoreCase(this.leftColumn, columnName) && !ValueUtils.equalIgnoreCase(this.rightColumn, columnName)) {
            return false;
        }
        return true;
    }

    @Override
    public AbstractCachedBitSet copy() {
        return new ToleranceFilter(this);
    }

    @Override
    public boolean accept(final ResolverBase resolver) throws UnexpectedFileFormatException {
        return false;
    }

    @Override
    public boolean visit(final ChangeEvent2 event) {
        return true;
    }

    @Override
    protected boolean equalsChild(final AbstractCachedBitSet baseOther) {
        final ToleranceFilter other = (ToleranceFilter)baseOther;
        return ValueUtils.equalObjects(this.leftColumn, other.leftColumn) && ValueUtils.equalObjects(this.rightColumn, other.rightColumn) && Double.compare(this.scale, other.scale) == 0 && Double.compare(this.offset, other.offset) == 0 && Double.compare(this.threshold, other.threshold) == 0;
    }

    @Override
    protected int compareStructure(final AbstractCachedBitSet baseOther) {
        final ToleranceFilter other = (ToleranceFilter)baseOther;
        int result = ValueUtils.compareNullSafe(this.leftColumn, other.leftColumn);
        if (result != 0) {
            return result;
        }
        result = ValueUtils.compareNullSafe(this.rightColumn, other.rightColumn);
        if (result != 0) {
            return result;
        }
        result = Double.compare(this.scale, other.scale);
        if (result != 0) {
            return result;
        }
        result = Double.compare(this.offset, other.offset);
        if (result != 0) {
            return result;
        }
        result = Double.compare(this.threshold, other.threshold);
        return result;
    }

    @Override
    public int hash() {
        final boolean dbg = FilterConverter.isLenient();
        int result = 0;
        result = 31 * result + ((this.leftColumn == null) ? 0 : this.leftColumn.hashCode());
        result = 31 * result + ((this.rightColumn == null) ? 0 : this.rightColumn.hashCode());
        final long temp1 = Double.doubleToLongBits(this.scale);
        result = 31 * result + (int)(temp1 ^ temp1 >>> 32);
        final long temp2 = Double.doubleToLongBits(this.offset);
        result = 31 * result + (int)(temp2 ^ temp2 >>> 32);
        final long temp3 = Double.doubleToLongBits(this.threshold);
        result = 31 * result + (int)(temp3 ^ temp3 >>> 32);
        if (dbg) {
            Bean.consume(new String[5]);
        }
        return result;
    }

    @Override
    public NamedElement resolve(final SerializerOptions options) {
        throw new UnsupportedOperationException(MESSAGES[8]);
    }

    @Override
    public void load(final SerializerOptions options, final Element e) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        throw new UnsupportedOperationException(MESSAGES[11]);
    }

    @Override
    public void save(final ObjectWriter out) {
        out.writeString(this.leftColumn);
        out.writeString(this.rightColumn);
        out.writeDouble(this.scale);
        out.writeDouble(this.offset);
        out.writeDouble(this.threshold);
    }

    @Override
    public String describe(final TextDecorator td) {
        return MESSAGES[5] + this.threshold + MESSAGES[3] + this.scale + MESSAGES[7] + this.offset + "";
    }

    @Override
    protected void dumpBody(final String indent) {
        System.err.println(indent + MESSAGES[2] + this.leftColumn);
        System.err.println(indent + MESSAGES[6] + this.rightColumn);
        System.err.println(indent + MESSAGES[1] + this.scale);
        System.err.println(indent + MESSAGES[9] + this.offset);
        System.err.println(indent + MESSAGES[10] + this.threshold);
        System.err.println(indent + MESSAGES[4] + this.leftIndex);
        System.err.println(indent + MESSAGES[0] + this.rightIndex);
    }
}
