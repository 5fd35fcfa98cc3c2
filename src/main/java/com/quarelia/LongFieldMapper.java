/*
 * Maps a long column to float values and back. Long.MIN_VALUE in the table and -Float.MAX_VALUE as
 * a float both mean no value, which is null as a Number. load fetches the column's
 * NumericStatistics, which toKey, getMin, getMax and readAll use. Because values pass through
 * float, longs above 2^24 in magnitude lose exactness, and converting back rounds to the nearest
 * long.
 */
package com.quarelia;

import com.quarelia.util.ThemeColor;
import com.quarelia.util.ValueTypes;

class LongFieldMapper extends ValueMapper2<Number> {

    private NumericStatistics statistics;

    LongFieldMapper(DataTable2 dataSource, int column) {
        super(dataSource, column);
    }

    @Override // com.quarelia.ValueMapper2
    public Class getKey() {
        return ValueTypes.LONG;
    }

    @Override // com.quarelia.ValueMapper2
    public void load() {
        this.statistics = this.dataSource.getLongStatistics(this.column);
    }

    /**
     * The implicit long-to-float conversion rounds large values; for example, 16777217 reads as
     * 16777216.
     */
    @Override // com.quarelia.ValueMapper2
    public float readValue(DataTable2 dataSource, int row) {
        long j = dataSource.getLong(this.column, row);
        if (j == Long.MIN_VALUE) {
            return -3.4028235E38f;
        }
        return j;
    }

    @Override // com.quarelia.ValueMapper2
    public ThemeColor toKey(float da) {
        return this.statistics.lookup(toNumber(da));
    }

    /**
     * Returns null for a read-only table. Otherwise it builds a one-element LongArrayValue keyed
     * by the column id and by the row mapped into the base table.
     */
    @Override // com.quarelia.ValueMapper2
    public FieldSpan createRecord(DataTable2 dataSource, int row, float da) {
        if (!dataSource.isEditable()) {
            return null;
        }
        DataTable2 baseTable = dataSource.getBaseTable();
        return new LongArrayValue(dataSource.getColumnId(this.column), baseTable.mapRow(dataSource, row), new long[]{toLong(da)});
    }

    /**
     * Math.round rounds half up, so 2.5f becomes 3 and -2.5f becomes -2.
     */
    @Override // com.quarelia.ValueMapper2
    public Number toNumber(float da) {
        if (da == -3.4028235E38f) {
            return null;
        }
        return new Long(Math.round((double) da));
    }

    public long toLong(float da) {
        if (da == -3.4028235E38f) {
            return Long.MIN_VALUE;
        }
        return Math.round((double) da);
    }

    /**
     * null becomes the no-value float; any other number goes through longValue, so fractions are
     * cut off.
     */
    @Override // com.quarelia.ValueMapper2
    public float toFloat(Number n) {
        return n == null ? -3.4028235E38f : n.longValue();
    }

    /**
     * An empty column reports 0 as both min and max.
     */
    @Override // com.quarelia.ValueMapper2
    public float getMin() {
        return !this.statistics.hasValues() ? 0.0f : this.statistics.getMinValue();
    }

    @Override // com.quarelia.ValueMapper2
    public float getMax() {
        return !this.statistics.hasValues() ? 0.0f : this.statistics.getMaxValue();
    }

    @Override // com.quarelia.ValueMapper2
    public float readAll() {
        return (float) this.statistics.getTotal();
    }

    @Override // com.quarelia.ValueMapper2
    public float getOffset() {
        return 0.0f;
    }
}
